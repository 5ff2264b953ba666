/*
 * Obtains a time-stamp token over a plain TCP socket. It connects within the configured connect
 * timeout, writes the encoded TSGWTSReqRequest, reads a 19-byte header and then a body of the
 * length that header declares, and decodes and validates a TSGWResponse. A response whose error
 * code is not TSGW_OK is logged and raised as an error. Otherwise the token is parsed as a CMS
 * TimeStampToken for logging and returned. Every failure is rethrown as PdfSignerException, and
 * the finally block closes the output stream, the input stream and the socket whether or not the
 * call succeeded.
 */
package com.selberia.tsa.pdfsign.gwcom;

import com.selberia.tsa.common.gwproto.ErrorCode;
import com.selberia.tsa.common.gwproto.TSGWHeader;
import com.selberia.tsa.common.gwproto.TSGWResponse;
import com.selberia.tsa.common.gwproto.TSGWTSReqRequest;
import com.selberia.tsa.common.util.PrintUtil;
import com.selberia.tsa.common.util.Utils;
import com.selberia.tsa.pdfsign.PdfSignerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.tsp.TimeStampToken;

public class GWTransportTcp extends GWTransportAbstract {
	private final Logger logger = LoggerFactory.getLogger(GWTransportTcp.class);

	/**
	 * Reads until size bytes are collected or the stream ends, so a stream that ends early yields
	 * a shorter array, which the caller compares with bodyLen. With size 0, the zero-length read
	 * returns 0 and the loop exits with an empty array.
	 */
	private byte[] readFully(InputStream is, int size) throws IOException {
		byte[] aTemp = new byte[size];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int realRead = -1;

		while ((realRead = is.read(aTemp)) != -1) {
			// Copies no more than the bytes still wanted: with size 10, a first read of 6 copies 6
			// and leaves 4 to go.
			int write = (size > realRead) ? realRead : size;
			baos.write(aTemp, 0, write);
			size -= realRead;
			if (size == 0) {
				break;
			}
		}

		byte[] temp = baos.toByteArray();
		baos.close();
		return temp;
	}

	@Override
	public byte[] sendAndRecvToken(byte[] messageImprint) throws PdfSignerException {
		
		Socket socket = null;
		InputStream is = null;
		OutputStream os = null;
		byte[] tsToken = null;

		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(ip, port), connectTimeout);
			// The read timeout applies to each later blocking read, so a gateway that stops
			// answering makes the header or body read throw SocketTimeoutException instead of
			// blocking forever.
			socket.setSoTimeout(readTimeout);

			is = socket.getInputStream();
			os = socket.getOutputStream();

			TSGWTSReqRequest tsgwTsReqRequest = new TSGWTSReqRequest(messageImprint);
			os.write(tsgwTsReqRequest.encode());

			// Read TCP response header (19 bytes)
			byte[] header = new byte[19];
			// A header read that returns other than 19 bytes is treated as an error, not retried.
			if (is.read(header) != 19) {
				throw new Exception("read TSGWHeader error");
			}
			
			// Parse TCP Header
			TSGWHeader rspHeader = new TSGWHeader();
			rspHeader.decode(header);
			rspHeader.checkValidation();
			// bodyLen comes from the validated header and sets exactly how many bytes the body
			// read must return.
			int bodyLen = rspHeader.getBodyLen();

			// Read TCP Body(TSGWResponse)
			byte[] body = readFully(is, bodyLen);
			// This check catches a stream that closed before the whole body arrived.
			if (body.length != bodyLen) {
				throw new Exception("read BODY error");
			}

			// Parse TSGWResponse
			TSGWResponse tsgwRespoonse = new TSGWResponse();
			tsgwRespoonse.setHeader(rspHeader);
			tsgwRespoonse.decode(body);
			tsgwRespoonse.checkValidation();
			// The error code bytes become a String in the platform default charset before being
			// compared with the TSGW_OK code.
			String errCode = new String(tsgwRespoonse.getErrCode());
			if (!errCode.equals(ErrorCode.TSGW_OK.getCode())) {
				String errMsg;
				// A missing message becomes an empty string, so the error log and the thrown
				// exception both get a non-null message.
				if (null == tsgwRespoonse.getErrMsg()) {
					errMsg = "";
				} else {
					errMsg = new String(tsgwRespoonse.getErrMsg(), "UTF-8");
				}
				logger.error(String.format("Error code: %s, msg:%s", errCode, errMsg));
				throw new Exception(errMsg);
			}

			tsToken = tsgwRespoonse.getTsToken();
			logger.debug("TimeStamp Token (Hex): " + Utils.toHexString(tsToken));

			// The parsed token is used only for the log line below, but a malformed token throws
			// here and so fails the whole call.
			TimeStampToken signedData = new TimeStampToken(new CMSSignedData(tsToken));
			logger.info("\n" + PrintUtil.TokenTstInfoToString(signedData));

		} catch (Exception e) {
			e.printStackTrace();
			logger.error("sendAndRecvToken failed :" + e.getMessage());
			throw new PdfSignerException(e);
		} finally {
			// Each close has its own try so that a failure closing one stream does not stop the
			// other stream or the socket from closing.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when the try block completed, so tsToken holds the token from a response
		// whose code was TSGW_OK.
		return tsToken;
	}
}
