/*
 * Reads and writes ASN.1 tag-length-value elements in byte arrays. Each read method checks the tag
 * byte at the given offset and decodes the length octets through readLength. It returns a
 * ParseResult whose offset field counts the bytes consumed from the start offset. For SEQUENCE,
 * SET and context tags that count covers only the tag and length, so the caller continues into the
 * contents; the primitive readers count the whole element and copy its contents into data. The
 * write side builds elements with wrapTagWithLength, which the other wrap methods reach through
 * wrapTag, plus encodeInteger and encodeLengthResult; instances hold no state.
 */
package com.dalleria.mvaccine.crypto;

public final class Asn1Codec {

    /**
     * Universal-class tag bytes as they appear on the wire; SEQUENCE and SET carry the constructed
     * bit 0x20, so they read as 0x30 and 0x31 rather than as tag numbers 16 and 17.
     */
    public static final byte TAG_BIT_STRING = 0x03;
    public static final byte TAG_OCTET_STRING = 0x04;
    public static final byte TAG_NULL = 0x05;
    public static final byte TAG_OID = 0x06;
    public static final byte TAG_UTF8_STRING = 0x0c;
    public static final byte TAG_PRINTABLE_STRING = 0x13;
    public static final byte TAG_IA5_STRING = 0x16;
    public static final byte TAG_UTC_TIME = 0x17;
    public static final byte TAG_GENERALIZED_TIME = 0x18;
    public static final byte TAG_SEQUENCE = 0x30;
    public static final byte TAG_SET = 0x31;

    public static final byte TAG_BOOLEAN = 0x01;

    public static final byte TAG_INTEGER = 0x02;

    /**
     * First constructed context-specific tag byte (class bits 10, constructed bit set);
     * wrapContextTagOffset adds a tag number to it.
     */
    public static final byte TAG_CONTEXT_0 = (byte)0xa0;

    /**
     * Consumes only the tag and length octets: the returned offset is the header size and length
     * is the content size, so the first inner element starts at offset plus the returned offset.
     * Example: 30 82 01 2c gives offset 4 and length 300.
     */
    public ParseResult readSequence(byte[] encoded, int offset)throws CryptoException {
        if (encoded[offset++] != TAG_SEQUENCE)
            throw new CryptoException(ErrorStrings.decode(""));
        ParseResult parse_result = readLength(encoded, offset);
        // readLength counted only the length octets; this adds one for the tag byte.
        parse_result.offset++;

        return parse_result;
    }

    /**
     * Expects exactly one content byte: any nonzero value gives done true, zero gives false, and
     * the returned offset is always 3 on success.
     */
    public ParseResult readBoolean( byte[] encoded, int offset)throws CryptoException {

        int start_offset = offset;
        ParseResult parse_result = new ParseResult();

        byte tag;
        int length = 0;

        tag = encoded[offset++];
        if(tag != TAG_BOOLEAN){
            throw new CryptoException(ErrorStrings.decode(""));
        }
        // Read as a plain byte rather than through readLength, so only the one-byte short form is
        // accepted here.
        length = encoded[offset++];
        if(length != 0x01){
            throw new CryptoException(decode(""));
        }

        tag = encoded[offset++];
        if(tag == 0x00){
            parse_result.done = false;
        }
        else
            parse_result.done = true;

        parse_result.offset = offset - start_offset;

        return parse_result;
    }

    /**
     * Copies the raw two's-complement contents into data and also folds them big-endian into
     * flags; the offset covers tag, length octets and contents.
     */
    public ParseResult readInteger(byte[] encoded, int offset) throws CryptoException {
        int len;
        int start_offset = offset;

        if (encoded[offset++] != TAG_INTEGER)
            throw new CryptoException(decode(""));

        ParseResult parse_result = readLength(encoded, offset);

        offset += parse_result.offset;
        len = parse_result.length;
        parse_result.data = new byte[len];
        // The copy happens before the loop because the loop advances offset past the contents.
        System.arraycopy(encoded, offset, parse_result.data, 0, len);

        // Each byte is added shifted left by 8 bits for every byte after it. Example: 02 02 01 00
        // adds 0x01 << 8 and 0x00, i.e. 256, and ends with offset 4.
        for(int i=1;i<=parse_result.length;i++){
            parse_result.flags = parse_result.flags + (toUnsigned(encoded[offset++]) << ((parse_result.length - i)*8));
        }
        parse_result.offset = offset-start_offset;

        return parse_result;
    }

    /**
     * Returns the string's bytes undecoded in data; offset covers tag, length octets and contents.
     */
    public ParseResult readIA5String(byte[] encoded, int offset) throws CryptoException {
        int start_offset = offset;

        if (encoded[offset++] != TAG_IA5_STRING)
            throw new CryptoException(ErrorStrings.decode(""));
        ParseResult parse_result = readLength(encoded, offset);

        offset += parse_result.offset;
        parse_result.data = new byte[parse_result.length];
        System.arraycopy(encoded, offset, parse_result.data, 0, parse_result.length);
        parse_result.offset = offset + parse_result.length - start_offset;

        return parse_result;
    }

    public ParseResult readSet(byte[] encoded, int offset) throws CryptoException {
        if (encoded[offset++] != TAG_SET)
            throw new CryptoException(ErrorStrings.decode(""));
        ParseResult parse_result = readLength(encoded, offset);
        // Counts the tag byte, giving the same header-only result as readSequence.
        parse_result.offset++;

        return parse_result;
    }

    /**
     * A first byte below 128 is the length itself, and 0x81 means the next byte is the length. Any
     * other first byte of 128 or more takes the next two bytes as a big-endian length. The
     * returned offset is the number of length octets (1 to 3), not a position. Example: 82 01 2c
     * gives length 300 and offset 3.
     */
    public ParseResult readLength(byte[] encoded, int offset) {
        int start_offset = offset;
        int len = 0;
        ParseResult parse_result = new ParseResult();

        if (toUnsigned(encoded[offset]) < 128) {
            len = toUnsigned(encoded[offset]);
            offset++;
        } else if (toUnsigned(encoded[offset++]) == 129)
            len = toUnsigned(encoded[offset++]);
        else {
            len = (toUnsigned(encoded[offset++]) * 256);
            len += toUnsigned(encoded[offset++]);
        }

        parse_result.offset = offset - start_offset;
        parse_result.length = len;

        return parse_result;
    }

    /**
     * Widens a byte to 0..255 so that 0x81 compares as 129 instead of -127.
     */
    public int toUnsigned(byte b) {
        return b & 0xff;
    }

    /**
     * Builds the tag, the length octets and the first len bytes of data in a new array, using the
     * three length forms readLength accepts; -127 and -126 are the bytes 0x81 and 0x82. Example:
     * len 300 gives type, 82, 01, 2c and then the contents, an array of 304 bytes.
     */
    public byte[] wrapTagWithLength(byte type, byte[] data, int len) {
        byte[] wrapped;
        int start_index = 0;
        if ((len >= 128) && (len < 256)) {
            wrapped = new byte[len + 3];
            wrapped[start_index++] = type;
            wrapped[start_index++] = -127;
            wrapped[start_index++] = (byte) (len % 256);
        } else if (len >= 256) {
            wrapped = new byte[len + 4];
            wrapped[start_index++] = type;
            wrapped[start_index++] = -126;
            wrapped[start_index++] = (byte) (len / 256);
            wrapped[start_index++] = (byte) (len % 256);
        } else {
            wrapped = new byte[len + 2];
            wrapped[start_index++] = type;
            wrapped[start_index++] = (byte) (len % 256);
        }
        System.arraycopy(data, 0, wrapped, start_index, len);

        return wrapped;
    }

    public byte[] wrapTag(byte type, byte[] data) {
        return wrapTagWithLength(type, data, data.length);
    }


    /**
     * Produces a complete INTEGER element with minimal big-endian content. Zero is returned early
     * because the leading-zero scan would otherwise run past the last byte.
     */
    public byte[] encodeInteger(int n) {
        byte[] integer;
        byte[] long_buffer = FileUtil.intToBytes(n);
        int index;

        if (n == 0) {
            return new byte[] {TAG_INTEGER, 1, 0};
        }

        // Skips leading zero bytes, treating index 0 of the buffer as most significant; a negative
        // n stops at index 0 and keeps all four bytes.
        for (index = 0; index < 4; index++) {
            if (long_buffer[index] != 0)
                break;
        }
        // If the first kept byte has its top bit set, one zero byte is kept in front of it so the
        // value still reads as positive. Example: n = 200 stops at index 3 on 0xC8, steps back to
        // 2, and yields 02 02 00 C8.
        if (index > 0 && (long_buffer[index] & 0x80) != 0)
            index--;

        // Two header bytes plus 4 - index content bytes; the content never exceeds four bytes, so
        // the short length form always fits.
        integer = new byte[6 - index];
        integer[0] = TAG_INTEGER;
        integer[1] = (byte) (4 - index);

        System.arraycopy(long_buffer, index, integer, 2, 4 - index);
        return integer;
    }


    /**
     * Returns 0 when the ranges match, otherwise the 1-based position of the first differing byte,
     * so a mismatch at the first byte returns 1.
     */
    public int compareRange(byte[] data, int dataOffset, byte[] reference, int referenceOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (data[dataOffset + i] != reference[referenceOffset + i])
                return i + 1;
        }
        return 0;
    }

    /**
     * Differing lengths return data.length minus reference.length, which may be negative; equal
     * lengths return 0 on a match or the 1-based position of the first difference.
     */
    public int compareBytes(byte[] data, byte[] reference) {
        if (data.length != reference.length)
            return data.length - reference.length;
        for (int i = 0; i < data.length; i++) {
            if (data[i] != reference[i])
                return i + 1;
        }
        return 0;
    }

    /**
     * Adds the tag number to 0xA0, giving a constructed context tag; tag_no 2 gives 0xA2.
     */
    public byte[] wrapContextTagOffset(byte[] data, byte tag_no) {
        byte tag = (byte)(tag_no + TAG_CONTEXT_0);
        return wrapTag(tag, data);
    }

    /**
     * Adds the tag number to 0x80, giving a primitive context tag; tag_no 2 gives 0x82.
     */
    public byte[] wrapContextTag(byte[] data, byte tag_no) {
        byte tag = (byte)(tag_no + 128);
        return wrapTag(tag, data);
    }

    // Reverses an alternating two-key XOR applied from the end of the string.
    public static String decode(String input) {
        // key2 always applies to the last character and the keys alternate towards the front, so
        // which key a position gets depends on the length. For length 3, positions 2 and 0 use
        // key2 and position 1 uses key1.
        byte key1 = 59;
        byte key2 = 122;
        int length = input.length();
        char[] output = new char[length];
        int index = length - 1;
        while (index >= 0) {
            output[index] = (char) (input.charAt(index) ^ key2);
            index--;
            // Ends an odd-length input after its first character, which took key2.
            if (index < 0)
                break;
            output[index] = (char) (input.charAt(index) ^ key1);
            index--;
        }
        return new String(output);
    }

    /**
     * The first content byte gives the unused bits in the last byte; it goes into position and is
     * left out of data, so length drops by one. Example: 03 03 00 ab cd gives position 0, data
     * {ab, cd} and offset 5.
     */
    public ParseResult readBitString(byte[] encoded, int offset) throws CryptoException {
        int start_offset = offset;
        ParseResult parse_result;

        if (encoded[offset++] != TAG_BIT_STRING)
            throw new CryptoException(ErrorStrings.decode(""));

        parse_result = readLength(encoded, offset);

        offset += parse_result.offset;

        parse_result.position = encoded[offset++];

        parse_result.length -= 1;
        parse_result.data = new byte[parse_result.length];

        System.arraycopy(encoded, offset, parse_result.data, 0, parse_result.length);
        parse_result.offset = offset + parse_result.length - start_offset;

        return parse_result;
    }

    public byte[] wrapSequence(byte[] composite_data) {
        return wrapTag(TAG_SEQUENCE, composite_data);
    }


    public byte[] wrapSet(byte[] composite_data) {
        return wrapTag(TAG_SET,composite_data);
    }

    /**
     * Accepts only the context-specific class (top two bits 10) and returns the tag number with a
     * header-only offset, like readSequence. Example: a1 03 gives tag 1, length 3 and offset 2.
     */
    public ParseResult readContextTag( byte[] encoded, int offset) throws CryptoException{

        ParseResult parse_result;
        int tag;

        tag = encoded[offset++] & 0xff;
        int tag_class = (tag >>> 6), tag_number;

        if(tag_class != 2)
            throw new CryptoException(decode(""));
        else{
            // primitive context tags start at 0x80, constructed ones at 0xA0
            int cls = (tag >>> 5);
            // tag >>> 5 is 4 when the constructed bit 0x20 is clear and 5 when it is set.
            if(cls == 4){
                tag_number = (tag - 0x80);
            }
            else{
                tag_number = (tag - 0xA0);
            }
        }
        parse_result = readLength(encoded, offset);
        parse_result.tag = tag_number;
        // Counts the tag byte on top of the length octets.
        parse_result.offset++;

        return parse_result;
    }

    public byte[] wrapOctetString(byte[] composite_data) {
        return wrapTag(TAG_OCTET_STRING, composite_data);
    }


    /**
     * Copies the contents into data; the offset covers the whole element, so the caller can step
     * past it.
     */
    public ParseResult readOctetString(byte[] encoded, int offset)throws CryptoException {
        int start_offset = offset;

        if (encoded[offset++] != TAG_OCTET_STRING)
            throw new CryptoException(decode(""));
        ParseResult parse_result = readLength(encoded, offset);

        offset += parse_result.offset;

        parse_result.data = new byte[parse_result.length];
        System.arraycopy(encoded, offset, parse_result.data, 0, parse_result.length);
        parse_result.offset = offset + parse_result.length - start_offset;



        return parse_result;
    }



    /**
     * Returns only the length octets for len in data, with their count in length, matching the
     * header wrapTagWithLength writes. Example: 200 gives data {81, c8} and length 2.
     */
    public ParseResult encodeLengthResult(int len) {
        ParseResult parse_result = new ParseResult();
        if (len >= 128 && len < 256) {
            parse_result.length = 2;
            parse_result.data = new byte[2];
            parse_result.data[0] = -127;
            parse_result.data[1] = (byte)(len % 256);
        }
        else if(len >= 256) {
            parse_result.length = 3;
            parse_result.data = new byte[3];
            parse_result.data[0] = -126;
            parse_result.data[1] = (byte)(len / 256);
            parse_result.data[2] = (byte)(len % 256);
        }
        else
        {
            parse_result.length = 1;
            parse_result.data = new byte[1];
            parse_result.data[0] = (byte)(len % 256);
        }

        return parse_result;
    }

    /**
     * Returns the encoded subidentifier bytes as stored, without splitting them into arcs; the
     * offset covers the whole element.
     */
    public ParseResult readOID( byte[] encoded, int offset) throws CryptoException {
        int len;
        int start_offset = offset;

        if (encoded[offset++] != TAG_OID)
            throw new CryptoException(decode(""));

        ParseResult parse_result = readLength(encoded, offset);

        offset += parse_result.offset;
        len = parse_result.length;
        parse_result.data = new byte[len];
        System.arraycopy(encoded, offset, parse_result.data, 0, len);

        parse_result.offset = offset + parse_result.length - start_offset;



        return parse_result;
    }

}
