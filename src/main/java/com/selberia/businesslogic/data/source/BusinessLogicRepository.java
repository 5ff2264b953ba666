/*
 * Serves business logic by id from an in-memory cache of soft references. It falls back to the
 * local data source when the id is missing, its entry has been reclaimed, or a refresh is pending.
 * A successful local load clears the refresh flag and is cached before the caller's callback runs,
 * while a failure is passed straight through.
 */
package com.selberia.businesslogic.data.source;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.data.source.local.BusinessLogicLocalDataSource;
import com.selberia.businesslogic.data.source.remote.BusinessLogicRemoteDataSource;
import com.selberia.businesslogic.model.BusinessLogicXmlData;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BusinessLogicRepository implements BusinessLogicDataSource {
    private final BusinessLogicRemoteDataSource remoteDataSource;
    private final BusinessLogicLocalDataSource localDataSource;

    // When set, the next load bypasses the cache and reloads from the local source
    boolean refreshRequested =false;

    /**
     * Maps id to a soft reference; a key can stay present after its value is reclaimed, which
     * counts as a miss.
     */
    SoftReferenceCache cache;

    public BusinessLogicRepository(@NonNull BusinessLogicRemoteDataSource remoteDataSource,
                                   @NonNull BusinessLogicLocalDataSource localDataSource)
    {
        this.remoteDataSource = remoteDataSource;
        this.localDataSource = localDataSource;
        cache = new SoftReferenceCache();
    }

    /**
     * Returns null both for an id that was never cached and for one whose soft reference the
     * garbage collector has cleared.
     */
    private BusinessLogicXmlData getCachedBusinessLogic(String id)
    {
        SoftReference<BusinessLogicXmlData> ref = cache.get(id);
        if(ref == null) return null;
        else return ref.get();
    }

    @Override
    public void getBusinessLogic(@NonNull String id, @NonNull LoadBusinessLogicCallback callback)
    {
        BusinessLogicXmlData businessLogic = getCachedBusinessLogic(id);
        // The flag is reset only inside the success callback, so after a failed load the next call
        // goes to the local source again.
        if(businessLogic != null && refreshRequested == false)
        {
            callback.onBusinessLogicLoaded(businessLogic);
            return;
        }

        localDataSource.getBusinessLogic(id, new LoadBusinessLogicCallback() {
            @Override
            public void onBusinessLogicLoaded(BusinessLogicXmlData businessLogic) {
                refreshRequested = false;

                cache.putBusinessLogic(id, businessLogic);

                callback.onBusinessLogicLoaded(businessLogic);
            }

            @Override
            public void onBusinessLogicNotAvailable(Exception exception) {
                callback.onBusinessLogicNotAvailable(exception);
            }
        });

    }

    /**
     * The flag is shared by all ids: whichever id loads successfully next clears it, so another id
     * may still be served from the cache.
     */
    public void refresh()
    {
        refreshRequested = true;
    }

    // Entries are held by soft references so they can be reclaimed under memory pressure
    private static class SoftReferenceCache extends HashMap<String, SoftReference<BusinessLogicXmlData>>
    {
        public void putBusinessLogic(String id, BusinessLogicXmlData businessLogic)
        {
            super.put(id, new SoftReference<BusinessLogicXmlData>(businessLogic));
        }
    }
}
