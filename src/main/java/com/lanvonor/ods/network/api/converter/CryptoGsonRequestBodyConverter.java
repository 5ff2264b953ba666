/*
 * Serializes a request object to JSON with the given Gson adapter, encrypts the UTF-8 bytes
 * through the CryptoService, and sends the ciphertext as the request body. An encryption failure
 * becomes an IOException, so Retrofit reports it as a failed call.
 */
package com.lanvonor.ods.network.api.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.lanvonor.ods.network.api.crypto.CryptoService;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class CryptoGsonRequestBodyConverter<T> implements Converter<T, RequestBody>
{
	/**
	 * The body is ciphertext rather than JSON text, hence a generic binary media type.
	 */
	private static final MediaType mediaType = MediaType.parse("application/octet-stream");
	private static final Charset charset = Charset.forName("UTF-8");

	private final Gson gson;
	private final CryptoService cryptoService;
	private final TypeAdapter<T> adapter;

	CryptoGsonRequestBodyConverter(Gson gson, CryptoService cryptoService, TypeAdapter<T> adapter)
	{
		this.gson = gson;
		this.cryptoService = cryptoService;
		this.adapter = adapter;
	}

	@Override
	public RequestBody convert(T value) throws IOException
	{
		Buffer buffer = new Buffer();
		OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		adapter.write(jsonWriter, value);

		// Closing the JsonWriter flushes the OutputStreamWriter into the buffer; reading the bytes
		// before this could miss characters still held by the writer.
		jsonWriter.close();

		byte[] raw = buffer.readByteArray();

		try
		{
			byte[] enc = cryptoService.encrypt(raw);
			return RequestBody.create(mediaType, enc);
		}
		catch (Exception e)
		{
			throw new IOException("Unable to encrypt request body", e);
		}
	}
}
