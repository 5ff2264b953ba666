package com.selberia.tsa.server;

import com.selberia.tsa.common.gwproto.ErrorCode;
import com.selberia.tsa.common.gwproto.TSGWHashRequest;
import com.selberia.tsa.common.gwproto.TSGWHeader;
import com.selberia.tsa.common.gwproto.TSGWResponse;
import com.selberia.tsa.common.gwproto.TSGWTSReqRequest;
import com.selberia.tsa.common.tsp.TimeStampReqGenerator;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.spongycastle.tsp.TimeStampResponse;

/**
 * Stand-in for the TSAGW gateway that GWTransportTcp talks to: a TCP server on localhost speaking
 * the gwproto messages (19-byte header, then a TSReq or hash request body; answer a TSGWResponse
 * with the token). It hands each request on to a TimeStampServer.
 */
public class GatewayServer {
    private final TimeStampServer tsa;
    private ServerSocket serverSocket;

    public GatewayServer(TimeStampServer tsa) {
        this.tsa = tsa;
    }

    public GatewayServer start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try (Socket socket = serverSocket.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // closed or a broken connection: go on with the next one
                }
            }
        }, "tsagw-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    private void serve(Socket socket) throws IOException {
        TSGWResponse response;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] headerBytes = new byte[TSGWHeader.HEADER_SIZE];
            in.readFully(headerBytes);
            TSGWHeader header = new TSGWHeader();
            header.decode(headerBytes);
            header.checkValidation();
            byte[] body = new byte[header.getBodyLen()];
            in.readFully(body);
            response = answer(new String(header.getBodytype()), body);
        } catch (Exception e) {
            response = error(ErrorCode.TSGW_ERR_INTERNAL, e);
        }
        try {
            socket.getOutputStream().write(response.encode());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private TSGWResponse answer(String bodyType, byte[] body) throws Exception {
        byte[] tsReq;
        if (TSGWHeader.BODYTYPE.TSREQ_REQUEST.getValue().equals(bodyType)) {
            TSGWTSReqRequest request = new TSGWTSReqRequest();
            request.decode(body);
            request.checkValidation();
            tsReq = request.getTsRequest();
        } else if (TSGWHeader.BODYTYPE.HASH_REQUEST.getValue().equals(bodyType)) {
            TSGWHashRequest request = new TSGWHashRequest();
            request.decode(body);
            request.checkValidation();
            String algorithm = TSGWHashRequest.AlgId.fromValue(new String(request.getAlgId())).getAlgrothism();
            tsReq = TimeStampReqGenerator.generateTimeStampReq(request.getHash(), algorithm);
        } else {
            throw new IllegalArgumentException("not a request body type: " + bodyType);
        }
        try {
            TimeStampResponse response = new TimeStampResponse(tsa.respond(tsReq));
            if (response.getTimeStampToken() == null) {
                return new TSGWResponse(ErrorCode.TSGW_ERR_TSACLIENT.getCode(), "PKIStatus " + response.getStatus()
                        + ": " + response.getStatusString(), null);
            }
            return new TSGWResponse(ErrorCode.TSGW_OK.getCode(), null,
                    response.getTimeStampToken().toCMSSignedData().toASN1Structure().getEncoded("DER"));
        } catch (Exception e) {
            return error(ErrorCode.TSGW_ERR_TSACLIENT, e);
        }
    }

    private static TSGWResponse error(ErrorCode code, Exception e) throws IOException {
        return new TSGWResponse(code.getCode(), code.getMsg() + ": " + e.getMessage(), null);
    }
}
