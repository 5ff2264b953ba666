package com.selberia.tsa.client;

/**
 * The digest passed as messageImprint must have been computed with the algorithm named in hashAlg.
 */
public interface TSAClient {

	/**
	 * 시간서버로 부터 datetime token을 얻은후 반환 한다.
	 * @param messageImprint
	 * @param hashAlg
	 * @return
	 * @throws TSAClientException 
	 */
	public byte[] getTimeStampToken(byte[] messageImprint, String hashAlg ) throws TSAClientException;
	
	/**
	 * RFC3161 인증 요청을 전송하고 datetime token을 얻은후 반환한다.
	 * @param tsRequest
	 * @return
	 * @throws TSAClientException
	 */
	public byte[] getTimeStampTokenWithReq(byte[] tsRequest) throws TSAClientException;

}
