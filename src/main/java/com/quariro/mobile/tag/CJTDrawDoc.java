/*
 * Collects rectangle annotations and the viewer version, then serialises them in a single pass
 * through write, which needs a little-endian stream from the caller. Nothing is written until both
 * size checks pass, so a rejected document leaves the stream untouched.
 */
package com.quariro.mobile.tag;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing document stored in a TIFF annotation tag: the "INZI" signature, the viewer module
 * version in an 80-byte header, the object count, then each object. The first object of a class
 * carries the class tag 0xffff, schema 0 and the class name; later ones refer to it by 0x8001.
 */
public class CJTDrawDoc {
    private static final int HEADER_SIZE = 80;

    private String viewerModuleVersion = "";
    private final List<CDrawRect> objects = new ArrayList<>();

    public void setViewerModuleVersion(String version) {
        viewerModuleVersion = version;
    }

    public void addObject(CDrawRect object) {
        objects.add(object);
    }

    public void write(LittleEndianDataOutput out) throws IOException, InvalidInziAnnotationFormatException {
        byte[] version = viewerModuleVersion.getBytes(StandardCharsets.US_ASCII);
        // The header spends 8 signature bytes and a 2-byte length, which leaves 70 bytes for the
        // version. The count must fit a positive signed short.
        if (version.length > HEADER_SIZE - 10 || objects.size() > 0x7fff) {
            throw new InvalidInziAnnotationFormatException("version or object count does not fit the header");
        }
        out.write(new byte[]{'I', 'N', 'Z', 'I', (byte) 0xff, (byte) 0xff, (byte) 0xff, 0});
        out.writeShort(version.length);
        out.write(version);
        // Zero padding fills the header to exactly 80 bytes; a 3-byte version such as "1.0" gets
        // 80 - 10 - 3 = 67 bytes.
        out.write(new byte[HEADER_SIZE - 10 - version.length]);
        out.writeShort(objects.size());
        for (int i = 0; i < objects.size(); i++) {
            if (i == 0) {
                byte[] name = CDrawRect.CLASS_NAME.getBytes(StandardCharsets.US_ASCII);
                out.writeShort(0xffff);
                out.writeShort(0);
                out.writeShort(name.length);
                out.write(name);
            } else {
                out.writeShort(0x8001);
            }
            objects.get(i).getDrawObj().write(out);
        }
    }
}
