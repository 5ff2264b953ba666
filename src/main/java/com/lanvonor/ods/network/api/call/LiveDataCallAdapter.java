/*
 * Adapts a Retrofit call into LiveData that starts the call when the LiveData first gains an
 * active observer. It posts either the HTTP response or the failure, wrapped in an ApiResponse.
 */
package com.lanvonor.ods.network.api.call;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>>
{
	private final Type responseType;

	public LiveDataCallAdapter(Type responseType)
	{
		this.responseType = responseType;
	}

	@Override
	public Type responseType()
	{
		return responseType;
	}

	@Override
	public LiveData<ApiResponse<R>> adapt(final Call<R> call)
	{
		return new LiveData<ApiResponse<R>>()
		{
			// compareAndSet flips this flag only once, so later activations, such as an observer
			// coming back, never enqueue the same Call a second time.
			AtomicBoolean started = new AtomicBoolean(false);

			@Override protected void onActive()
			{
				super.onActive();
				if (started.compareAndSet(false, true))
				{
					call.enqueue(new Callback<R>()
					{
						@Override
						public void onFailure(Call<R> call, Throwable throwable)
						{
							// postValue hands the value to the main thread, so delivery works from
							// whichever thread the callback runs on.
							postValue(new ApiResponse<>(throwable));
						}

						@Override
						public void onResponse(Call<R> call, Response<R> response)
						{
							postValue(new ApiResponse<>(response));
						}
					});
				}
			}
		};
	}
}
