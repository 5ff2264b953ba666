/*
 * Reads the whole response body, decrypts it through the CryptoService, decodes the plaintext as
 * UTF-8 and parses it into T with the Gson adapter.
 */
package com.lanvonor.ods.network.api.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.lanvonor.ods.network.api.crypto.CryptoService;

import java.nio.charset.StandardCharsets;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class CryptoGsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
	private static final String className = "com.lanvonor.ods.network.api.converter.CryptoGsonResponseBodyConverter";

	private final Gson gson;
	private final CryptoService cryptoService;
	private final TypeAdapter<T> adapter;

	CryptoGsonResponseBodyConverter(Gson gson, CryptoService cryptoService, TypeAdapter<T> adapter)
	{
		this.gson = gson;
		this.cryptoService = cryptoService;
		this.adapter = adapter;
	}

	@Override
	public T convert(ResponseBody value)
	{
		try
		{
			// value.bytes() loads the entire body into memory, so a large response is held whole
			// before decryption starts.
			return adapter.fromJson(new String(cryptoService.decrypt(value.bytes()), StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			// Any decrypt or parse failure is rethrown, so the call fails instead of yielding null.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		finally
		{
			// Closing in finally releases the body even when decryption or parsing throws.
			value.close();
		}
	}
}
