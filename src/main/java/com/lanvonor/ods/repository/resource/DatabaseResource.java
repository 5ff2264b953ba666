/*
 * Turns a database LiveData into a Resource stream: loading first, then a success Resource for
 * each database emission, with values equal to the current one not emitted again.
 */
package com.lanvonor.ods.repository.resource;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.Objects;

/**
 * Exposes data loaded from the database as a {@link LiveData} of {@link Resource},
 * starting in the loading state.
 */
public abstract class DatabaseResource<T> {

    private final MediatorLiveData<Resource<T>> result = new MediatorLiveData<>();

    @MainThread
    public DatabaseResource() {
        result.setValue(Resource.loading(null));
        LiveData<T> dbLiveData = loadFromDb();

        // loadFromDb runs inside this constructor, before subclass field initializers; every value
        // it emits, including null, becomes a success Resource.
        result.addSource(dbLiveData, this::onDbLoaded);
    }

    private void onDbLoaded(T newData) {
        setResultIfChanged(Resource.success(newData));
    }

    @MainThread
    private void setResultIfChanged(Resource<T> newValue) {
        Resource<T> oldValue = result.getValue();
        if (!Objects.equals(oldValue, newValue)) {
            result.setValue(newValue);
        }
    }

    public LiveData<Resource<T>> asLiveData() {
        return result;
    }

    @MainThread
    @NonNull
    protected abstract LiveData<T> loadFromDb();

}
