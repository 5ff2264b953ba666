/*
 * Retrofit asks each registered factory about every service method's return type. This factory
 * answers only for LiveData, checks that it wraps ApiResponse of a body type, and builds a
 * LiveDataCallAdapter for that body type.
 */
package com.lanvonor.ods.network.api.call;

import androidx.lifecycle.LiveData;

import com.lanvonor.ods.network.api.ApiResponse;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Hands service methods that return LiveData&lt;ApiResponse&lt;T&gt;&gt; to {@link LiveDataCallAdapter};
 * other return types (Call) fall through to Retrofit's own adapter.
 */
public class LiveDataCallAdapterFactory extends CallAdapter.Factory
{
	public static LiveDataCallAdapterFactory create()
	{
		return new LiveDataCallAdapterFactory();
	}

	@Override
	public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit)
	{
		if (getRawType(returnType) != LiveData.class)
		{
			// Returning null tells Retrofit to try the next factory for this method.
			return null;
		}
		Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
		// LiveData<ApiResponse<User>> passes, with User as the body type; LiveData<User>, or an
		// ApiResponse without a type argument, throws here.
		if (getRawType(observableType) != ApiResponse.class || !(observableType instanceof ParameterizedType))
		{
			throw new IllegalArgumentException("LiveData must hold ApiResponse<T>");
		}
		Type bodyType = getParameterUpperBound(0, (ParameterizedType) observableType);
		// The adapter is given only the inner body type, for example User.
		return new LiveDataCallAdapter<>(bodyType);
	}
}
