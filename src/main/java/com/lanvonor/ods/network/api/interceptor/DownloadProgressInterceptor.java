/*
 * Wraps each response body so that every read reports the running byte count, the declared content
 * length and a completion flag to a DownloadProgressListener. intercept lets the chain proceed,
 * then rebuilds the response around a ProgressResponseBody. Progress is reported only as the
 * caller actually reads the body, not when the response arrives.
 */
package com.lanvonor.ods.network.api.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressInterceptor implements Interceptor
{
	private DownloadProgressListener progressListener;

	public DownloadProgressInterceptor(DownloadProgressListener progressListener)
	{
		this.progressListener = progressListener;
	}

	/**
	 * 실제 가로채서 처리해야하는 부분
	 */
	@Override
	public Response intercept(Chain chain) throws IOException
	{
		// intercept request
		Request originRequest = chain.request();
		Response originResponse = chain.proceed(originRequest);

		return originResponse.newBuilder()
				.body(new ProgressResponseBody(originResponse.body(), progressListener))
				.build();
	}

	public interface DownloadProgressListener
	{
		void update(long bytesRead, long contentLength, boolean done);
	}

	/**
	 * 읽은 바이트 수를 리스너에 알려주는 ResponseBody 래퍼
	 */
	private static class ProgressResponseBody extends ResponseBody
	{
		private final DownloadProgressListener progressListener;
		private final ResponseBody responseBody;
		private BufferedSource bufferedSource;

		public ProgressResponseBody(ResponseBody responseBody, DownloadProgressListener progressListener)
		{
			this.responseBody = responseBody;
			this.progressListener = progressListener;
		}

		private Source wrapSource(Source source)
		{
			return new ForwardingSource(source)
			{
				long bytesRead = 0;
				boolean done = false;

				@Override
				public long read(Buffer sink, long byteCount) throws IOException
				{
					long l = super.read(sink, byteCount);

					// The end-of-stream value -1 adds nothing. For example, reads of 8192 and 3000
					// bytes followed by -1 give updates of 8192 (not done), 11192 (not done) and
					// 11192 (done).
					bytesRead += l != -1 ? l : 0;
					// read() returns the number of bytes read, or -1 if this source is exhausted.
					if (progressListener != null && !done)
					{
						// Once done is true, no further updates fire, so the listener sees exactly
						// one done=true call even if reads continue after exhaustion.
						done = (l == -1);
						// contentLength can be -1 when the length is unknown, so listeners must
						// check it before computing a ratio.
						progressListener.update(bytesRead, responseBody.contentLength(), done);
					}
					return l;
				}
			};
		}

		@Override
		public long contentLength()
		{
			return responseBody.contentLength();
		}

		@Override
		public MediaType contentType()
		{
			return responseBody.contentType();
		}

		@Override
		public BufferedSource source()
		{
			// Caching the buffered source makes every caller share one wrapper, and with it the
			// single bytesRead counter and done flag.
			if (bufferedSource == null)
			{
				bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
			}
			return bufferedSource;
		}
	}
}
