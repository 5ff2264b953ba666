/*
 * OkHttp interceptor that replaces each request body with a wrapper. The wrapper counts bytes as
 * they reach the network sink and, after each write, gives the listener the running total and the
 * full content length. Requests without a body go through unchanged.
 */
package com.lanvonor.ods.network.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Twin of DownloadProgressInterceptor for request bodies: reports the bytes written so far.
 */
public class UploadProgressInterceptor implements Interceptor
{
	private final UploadProgressListener progressListener;

	public UploadProgressInterceptor(UploadProgressListener progressListener)
	{
		this.progressListener = progressListener;
	}

	@Override
	public okhttp3.Response intercept(Chain chain) throws IOException
	{
		Request originRequest = chain.request();
		// Requests such as GET have no body, so there is nothing to count.
		if (originRequest.body() == null)
		{
			return chain.proceed(originRequest);
		}
		// Keeps the method, URL and headers; only the body is swapped.
		Request progressRequest = originRequest.newBuilder()
				.method(originRequest.method(), new ProgressRequestBody(originRequest.body(), progressListener))
				.build();
		return chain.proceed(progressRequest);
	}

	public interface UploadProgressListener
	{
		/**
		 * contentLength is the wrapped body's value; OkHttp uses -1 when the length is unknown, so
		 * a listener computing a percentage must allow for it.
		 */
		void update(long bytesWritten, long contentLength);
	}

	private static class ProgressRequestBody extends RequestBody
	{
		private final RequestBody requestBody;
		private final UploadProgressListener progressListener;

		ProgressRequestBody(RequestBody requestBody, UploadProgressListener progressListener)
		{
			this.requestBody = requestBody;
			this.progressListener = progressListener;
		}

		@Override
		public MediaType contentType()
		{
			return requestBody.contentType();
		}

		@Override
		public long contentLength() throws IOException
		{
			return requestBody.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException
		{
			// Read once before writing, so every callback reports the same total.
			final long contentLength = contentLength();
			Sink counting = new ForwardingSink(sink)
			{
				// The counter lives in each writeTo call, so a body that is written again starts
				// counting from 0.
				long bytesWritten = 0;

				@Override
				public void write(Buffer source, long byteCount) throws IOException
				{
					// Counts only after the delegate write returns, so a write that throws is not
					// counted.
					super.write(source, byteCount);
					bytesWritten += byteCount;
					if (progressListener != null)
					{
						progressListener.update(bytesWritten, contentLength);
					}
				}
			};
			// The body writes through this buffer, so updates fire as buffered segments pass to
			// the counting sink rather than on each write the body makes.
			BufferedSink bufferedSink = Okio.buffer(counting);
			requestBody.writeTo(bufferedSink);
			// Flushing pushes out the last buffered bytes, so the final update reports the full
			// length.
			bufferedSink.flush();
		}
	}
}
