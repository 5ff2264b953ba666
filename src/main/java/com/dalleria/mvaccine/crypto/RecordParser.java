/*
 * Walks nested sequences of records in a byte array with Asn1Codec and keeps the last key, value
 * and extra payload it meets. The constructor scans from offset 0 and stores the bytes consumed in
 * length. scanEntries calls readRecord for each record, and readRecord calls readTrailer for each
 * nested entry. Each read method returns how far it advanced from its own offset, and its caller
 * adds that step to a running position.
 */
package com.dalleria.mvaccine.crypto;

public final class RecordParser {
    public Asn1Codec reader = new Asn1Codec();
    /**
     * These arrays are replaced for every record read, so after construction they hold only the
     * final record's parts.
     */
    byte[] keyBytes = null;
    byte[] valueBytes = null;
    byte[] extraBytes = null;
    int length;

    public RecordParser(byte[] data) throws CryptoException {
        length = scanEntries(data, 0);
    }

    /**
     * An IA5 string is copied into extraBytes, a sequence is skipped whole by its header offset
     * plus content length, and any other tag raises CryptoException.
     */
    public int readElement(byte[] data, int offset) throws CryptoException {
        int tag = reader.toUnsigned(data[offset]);
        int consumed;
        if (tag == Asn1Codec.TAG_IA5_STRING) {
            ParseResult result = reader.readIA5String(data, offset);
            int resultLength = result.length;
            extraBytes = new byte[resultLength];
            System.arraycopy(result.data, 0, extraBytes, 0, resultLength);
            consumed = result.offset + offset;
        } else {
            if (tag != Asn1Codec.TAG_SEQUENCE) {
                throw new CryptoException(SignResult.decode(""));
            }
            ParseResult sequence = reader.readSequence(data, offset);
            int start = sequence.offset + offset;
            consumed = sequence.length + start;
        }
        return consumed - offset;
    }

    public int readValue(byte[] data, int offset) throws CryptoException {
        ParseResult result = reader.readOctetString(data, offset);
        int resultLength = result.length;
        valueBytes = new byte[resultLength];
        System.arraycopy(result.data, 0, valueBytes, 0, resultLength);
        return result.offset;
    }

    public int readKey(byte[] data, int offset) throws CryptoException {
        ParseResult result = reader.readOctetString(data, offset);
        int resultLength = result.length;
        keyBytes = new byte[resultLength];
        System.arraycopy(result.data, 0, keyBytes, 0, resultLength);
        return result.offset;
    }

    public int scanEntries(byte[] data, int offset) throws CryptoException {
        ParseResult sequence = reader.readSequence(data, offset);
        int seqLength = sequence.length;
        int start = sequence.offset + offset;
        int end;
        do {
            start += readRecord(data, start);
            // Stops with CryptoException when the running position turns negative, which would
            // otherwise index before the array.
            if (start < 0) {
                throw new CryptoException(StringDecoderC.decodeString(""));
            }
            end = start - offset;
        } while (end < sequence.offset + seqLength);
        return end;
    }

    /**
     * A trailer is a sequence holding an octet-string value followed by one element that
     * readElement handles.
     */
    public int readTrailer(byte[] data, int offset) throws CryptoException {
        int start = reader.readSequence(data, offset).offset + offset;
        int valueEnd = start + readValue(data, start);
        return valueEnd + readElement(data, valueEnd) - offset;
    }

    /**
     * A record whose key already reaches the sequence's header offset plus content length ends
     * there; otherwise the following sequence of trailers is read until the consumed count reaches
     * that set's header offset plus seqLength.
     */
    public int readRecord(byte[] data, int offset) throws CryptoException {
        ParseResult sequence = reader.readSequence(data, offset);
        int seqLength = sequence.length;
        int start = sequence.offset + offset;
        int afterKey = start + readKey(data, start);
        int relative = afterKey - offset;
        if (relative >= sequence.offset + seqLength) {
            return relative;
        }
        ParseResult set = reader.readSequence(data, afterKey);
        int pos = afterKey + set.offset;
        int end;
        do {
            pos += readTrailer(data, pos);
            if (pos < 0) {
                throw new CryptoException(StringDecoderC.decodeString(""));
            }
            end = pos - offset;
        } while (end < set.offset + seqLength);
        return end;
    }
}
