package com.lanvonor.ods.network.api.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.lanvonor.ods.network.api.crypto.CryptoManager;
import com.lanvonor.ods.network.api.crypto.CryptoService;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Serializes request bodies to JSON with Gson and encrypts them through the CryptoService;
 * decrypts response bodies before Gson parses them. It accepts every type, so where it is
 * registered decides which other converter factories it shadows.
 */
public class CryptoGsonConverterFactory extends Converter.Factory
{
	private final Gson gson;
	private final CryptoService cryptoService;

	private CryptoGsonConverterFactory(Gson gson, CryptoService cryptoService)
	{
		this.gson = gson;
		this.cryptoService = cryptoService;
	}

	/**
	 * Create an instance using a new {@link Gson} instance for conversion and the shared
	 * {@link CryptoManager} instance for encryption and decryption.
	 */
	public static CryptoGsonConverterFactory create()
	{
		// Uses the shared CryptoManager singleton. It must be initialized before the first
		// request, or encrypt and decrypt throw.
		return create(new Gson(), CryptoManager.getInstance());
	}

	/**
	 * Create an instance using the given {@link Gson} instance for conversion and the given
	 * {@link CryptoService} instance for encryption and decryption.
	 */
	@SuppressWarnings("WeakerAccess")
	public static CryptoGsonConverterFactory create(Gson gson, CryptoService cryptoService)
	{
		// Rejecting nulls here makes a bad setup fail when Retrofit is built rather than on the
		// first request.
		if (gson == null) throw new NullPointerException("gson == null");
		if (cryptoService == null) throw new NullPointerException("cryptoService == null");

		return new CryptoGsonConverterFactory(gson, cryptoService);
	}

	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
			Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
	{
		// The adapter is resolved once per method type, and the converter reuses it for every
		// call.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new CryptoGsonRequestBodyConverter<>(gson, cryptoService, adapter);
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
	                                                        Annotation[] annotations,
	                                                        Retrofit retrofit)
	{
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new CryptoGsonResponseBodyConverter<>(gson, cryptoService, adapter);
	}
}
