/*
 * Robolectric tests for the RecognizeResult singleton. Each test builds a fake engine result for
 * an ID card of type 10, with its text in UTF-32LE and a white 40x20 image of four bytes per
 * pixel. It passes that result to setRecognizeResult and reads back parsed text, rectangles, the
 * image, masked output or encrypted output. setUp resets the shared MIDReaderProfile to plain
 * Base64 storage and tearDown cleans the store, because both are single instances whose state
 * would otherwise carry into the next test.
 */
package com.quariro.mobile.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import com.quariro.izmobilereader.IZMobileReaderResult;
import com.quariro.izmobilereader.IZMobileReaderResultField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognizeResultTest {
    /**
     * RRN covers the lower half of the image's left 28 columns and FACE is the top-right 10x10
     * square, so pixel checks can land inside or outside either one.
     */
    private static final int W = 40, H = 20;
    private static final Rect RRN = new Rect(0, 10, 28, 20);
    private static final Rect FACE = new Rect(30, 0, 40, 10);

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        profile.VENDOR = "";
        // Plain storage is the baseline; the SEED test switches encryption on, and setUp restores
        // this before every test.
        profile.NEED_ENC_IMAGE_DATA = false;
        profile.NEED_ENC_TEXT_DATA = false;
        profile.ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_BASE64;
    }

    @After
    public void tearDown() {
        // Empties the singleton store so one test's result never shows up in another.
        RecognizeResult.getInstance().clean();
    }

    /** The engine's text: UTF-32LE with a terminating zero character. */
    private static byte[] text(String s) {
        // UTF-32LE uses four bytes per character, and copyOf adds four zero bytes as the
        // terminator, so "홍길동" becomes 12 + 4 = 16 bytes.
        byte[] chars = s.getBytes(Charset.forName("UTF-32LE"));
        return Arrays.copyOf(chars, chars.length + 4);
    }

    /** An ID card (type 10) as the engine reports it, on a white W x H image. */
    private static IZMobileReaderResult idCard() {
        IZMobileReaderResult result = new IZMobileReaderResult();
        result.type = 10;
        // Codes 102, 101 and 106 are read back below as the name, the 13-digit number in RRN and
        // the face rectangle; the face field carries no text.
        result.fields.add(new IZMobileReaderResultField(102, text("홍길동"), new Rect(0, 0, 20, 8)));
        result.fields.add(new IZMobileReaderResultField(101, text("9001011234567"), RRN));
        result.fields.add(new IZMobileReaderResultField(106, text(""), FACE));
        result.rgbWidth = W;
        result.rgbHeight = H;
        // 40 * 20 * 4 = 3200 bytes, all 0xFF, so every pixel reads back as Color.WHITE.
        result.rgbData = new byte[W * H * 4];
        Arrays.fill(result.rgbData, (byte) 0xFF);
        result.rgbDataLen = result.rgbData.length;
        return result;
    }

    @Test
    public void setRecognizeResultFillsTheStore() {
        IZMobileReaderResult engineResult = idCard();
        RecognizeResult store = RecognizeResult.getInstance();
        store.setRecognizeResult(context, 0, engineResult, 0.5f);

        assertEquals(10, store.getRecogType());
        IDCardRecognizeResult id = store.getIDCardRecognizeResult();
        assertEquals("홍길동", id.getName());
        assertEquals("9001011234567", id.getRrn());
        assertEquals("900101", id.getRrnFrontNum());
        assertEquals(FACE, store.getFaceRect());
        // The recognised rectangle spans the whole 40x20 image.
        assertEquals(new Rect(0, 0, W, H), store.getRecogedRect());
        // setRecognizeResult empties the engine result's field list, so the store must not rely on
        // the passed object afterwards.
        assertTrue("the engine's result is released", engineResult.fields.isEmpty());
        assertEquals(Color.WHITE, store.getRecogResultImage(false, false, false).getPixel(1, 1));
    }

    /** Fields the scan did not read count no characters. */
    @Test
    public void fieldsTheScanLacksCountNoCharacters() {
        RecognizeResult store = RecognizeResult.getInstance();
        store.setRecognizeResult(context, 0, idCard(), 0.5f);

        IDCardRecognizeResult id = store.getIDCardRecognizeResult();
        // The card carries no licence-number or date field, so both lengths come out as 0.
        assertEquals(0, id.getLicenseNumberLength(context));
        assertEquals(0, id.getDateLength(context));
    }

    @Test
    public void driverLicenceRegionIsCorrectedAndCoded() throws Exception {
        IZMobileReaderResult licence = idCard();
        // Type 11 plus a code-105 field makes this a driver licence whose region text "서욷" is
        // expected to be corrected to "서울".
        licence.type = 11;
        licence.fields.add(new IZMobileReaderResultField(105, text("서욷1234567890"), new Rect(0, 8, 28, 10)));

        RecognizeResult store = RecognizeResult.getInstance();
        store.setRecognizeResult(context, 0, licence, 0.5f);

        IDCardRecognizeResult id = store.getIDCardRecognizeResult();
        assertEquals("서울1234567890", id.getLicenseNumber());
        // The digit form is UTF-32LE like the engine's text; the region becomes "11" ahead of the
        // ten digits, giving "111234567890".
        assertEquals("111234567890", new String(id.getLicenseNumberDigitBytes(), "UTF-32LE"));
    }

    @Test
    public void maskingBlacksOutTheChosenDigitsOnly() {
        RecognizeResult store = RecognizeResult.getInstance();
        store.setRecognizeResult(context, 0, idCard(), 0.5f);

        // MLMO_RRN with 7 asks for the last seven digits of the number to be blacked out.
        Bitmap masked = store.getRecogResultImageWithMasking(
                Collections.singletonList(new MaskingOption(Enums.MLMaskingOption.MLMO_RRN, 7)));

        // RRN is 28 pixels wide for 14 slots, so each slot is 2 columns and the back seven cover x
        // 14 to 27: x=20 is black, x=5 falls in slot 2 and stays white.
        assertEquals(Color.BLACK, masked.getPixel(20, 15));  // back seven of the 14 slots
        assertEquals(Color.WHITE, masked.getPixel(5, 15));   // birth date stays
        assertEquals(Color.WHITE, masked.getPixel(35, 5));   // face not asked for
    }

    @Test
    public void seedEncryptedStoreKeepsImageAndTextReadable() throws Exception {
        MIDReaderProfile profile = MIDReaderProfile.getInstance();
        // SEED mode with image and text encryption both on; setUp restores the baseline for the
        // next test.
        profile.ENCRYPT_MODE_TYPE = MIDReaderProfile.ENC_MODE_SEED;
        profile.NEED_ENC_IMAGE_DATA = true;
        profile.NEED_ENC_TEXT_DATA = true;
        IZMobileReaderResult engineResult = idCard();
        // Copied before the store sees the result, so the plain bytes are still there to compare
        // against.
        byte[] plain = engineResult.rgbData.clone();

        RecognizeResult store = RecognizeResult.getInstance();
        store.setRecognizeResult(context, 0, engineResult, 0.5f);

        byte[] stored = store.getEncRecogedImg();
        assertNotNull(stored);
        // Only the first plain.length bytes are compared, so the check holds whatever length the
        // sealed array has.
        assertFalse(Arrays.equals(plain, Arrays.copyOf(stored, plain.length)));
        // The getters still render a white image and return the plain name, so the encryption is
        // hidden from callers of the store.
        assertEquals(Color.WHITE, store.getRecogResultImage(false, false, false).getPixel(1, 1));
        assertEquals("홍길동", store.getIDCardRecognizeResult().getEncName(context));

        CryptoManager crypto = CryptoManager.newInstance(context);
        // newInstance picks the SEED implementation from the mode set above.
        assertTrue(crypto instanceof CryptoSEED);
        byte[] sealed = crypto.getEncryptMem(plain);
        // decrypt reverses getEncryptMem, while getDecryptoMem refuses with "NOT ALLOWED TO
        // DECRYPT" unless the engine is licensed.
        assertArrayEquals(plain, crypto.decrypt(sealed));
        try {
            crypto.getDecryptoMem(sealed);
            fail("decryption for callers outside the library needs the engine's licence");
        } catch (Exception refused) {
            assertEquals("NOT ALLOWED TO DECRYPT", refused.getMessage());
        }
    }

    @Test
    public void tiffConversionStopsAtTheRefusedLicence() {
        ImageConverter converter = new ImageConverter(context);

        // Because the libraries are loaded, a false from initImageIOAdapter is put down to the
        // licence, and both conversions then return null rather than throw.
        assertTrue("engine libraries load, so the refusal is the licence's", ImageCodec.getInstance().isLoaded());
        assertFalse(converter.initImageIOAdapter());
        assertEquals(null, converter.saveImageMem(new byte[]{1, 2, 3}, 3, 7, 100));
        assertEquals(null, RecognizeResult.getInstance().getEncTiffIDImg(false, false, false, 200, 200, 100, context, false));
    }
}
