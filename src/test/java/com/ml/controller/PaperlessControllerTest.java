package com.ml.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.Constants;
import com.ml.PaperlessSetting;
import com.ml.callback.PaperlessInterface;
import com.ml.data.FieldBaseAttrObj;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveResult;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.FormData;
import com.ml.util.FileUtils;
import com.ml.view.controlview.AbsControlView;
import com.ml.view.controlview.CheckControlView;
import com.ml.view.controlview.ComboControlView;
import com.ml.view.controlview.EditControlView;
import com.ml.view.controlview.LabelControlView;
import com.ml.view.controlview.PenControlView;
import com.ml.view.controlview.RadioControlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The form jobs behind PaperlessView's licence gate, run through the controller chain it extends:
 * a form's XML and page image become a page of control views, field values are set and read,
 * required fields are checked and the result XML is written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PaperlessControllerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private CallbackController controller;
	private Constants.PaperlessErrorCode loadResult;
	private byte[] savedFile;

	@Before
	public void loadForm() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout container = new RelativeLayout(activity);
		activity.setContentView(container, new ViewGroup.LayoutParams(600, 800));
		Constants.PAPERLESS_PATH = tmp.newFolder("MobileInputViewer").getAbsolutePath();
		controller = new CallbackController(activity, "T1", container, new PaperlessSetting.SettingBuilder().build());
		// PaperlessView's own steps after its licence check: the layout size and the folders.
		controller.mDataManager.getPaperlessDataProvider().setPaperlessLayoutRect(new Rect(0, 0, 600, 800));
		controller.mFolderManager.makeFolder();

		// What the PDF load leaves behind: the form's XML beside its PDF and one rendered page.
		File forms = tmp.newFolder("forms");
		try (InputStream in = getClass().getResourceAsStream("form1.xml")) {
			Files.copy(in, new File(forms, "form1.xml").toPath());
		}
		File page = new File(forms, "form1_0.png");
		try (FileOutputStream out = new FileOutputStream(page)) {
			Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FormData formData = new FormData();
		formData.setPdfFilePath(new File(forms, "form1.pdf").getAbsolutePath());
		formData.setPdfPageInfo(new ArrayList<>(Collections.singletonList(page.getAbsolutePath())), new int[][] {{600, 800}});

		controller.mCallbackManager.setLoadPDFCallback(new PaperlessInterface.ILoadPDFCallback() {
			@Override
			public void completeToLoadPDF(Constants.PDFLoadMode loadMode, String path, Constants.PaperlessErrorCode errorCode) {
				loadResult = errorCode;
			}
		});
		controller.loadXml(Constants.PDFLoadMode.PDF_LOAD_DEFAULT, formData);
		waitFor(() -> webView() != null);
		// The host finishes loading the validation page.
		ShadowWebView shadow = shadowOf(webView());
		shadow.getWebViewClient().onPageFinished(webView(), shadow.getLastLoadedUrl());
		waitFor(() -> loadResult != null);
	}

	/** Lets a dialog's closing animation end, so the next test's dialog starts on its own. */
	@After
	public void finishAnimations() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
	}

	private WebView webView() {
		try {
			Field field = controller.mJavaScriptManager.getClass().getDeclaredField("webView");
			field.setAccessible(true);
			return (WebView) field.get(controller.mJavaScriptManager);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	private TagFieldData field(String name) {
		return controller.mDataManager.getFieldData("form1", name);
	}

	@Test
	public void formXmlBecomesAPageOfControls() {
		assertEquals(Constants.PaperlessErrorCode.ERR_NONE, loadResult);
		TagPageData page = controller.mDataManager.getPageData(0);
		assertNotNull(page.getMobileViewWrapper());
		assertTrue(field("name").getControlView() instanceof EditControlView);
		assertTrue(field("nameCopy").getControlView() instanceof LabelControlView);
		assertTrue(field("agree").getControlView() instanceof CheckControlView);
		assertTrue(field("kindA").getControlView() instanceof RadioControlView);
		assertTrue(field("bank").getControlView() instanceof ComboControlView);
		assertTrue(field("sign").getControlView() instanceof PenControlView);
		// Placed by its properties box: 600 points wide in a 600 px container keeps the scale.
		ViewGroup.MarginLayoutParams params = ((AbsControlView) field("name").getControlView()).getControlViewLayoutParams();
		assertEquals(50, params.leftMargin);
		assertEquals(100, params.topMargin);
		assertEquals(200, params.width);
		// The value tag's text picks the combo item whose value it is.
		assertEquals("Shinhan", field("bank").getFieldChangeData().mControlViewValue.getTwoValueData().getVisibleText());
		// The JavaScript tag names the call made with the field's text.
		assertEquals("checkName(arg0)", field("name").getJavaScriptData().getJavaScriptFunctionName());
		// The form's other sections: fields that take one value together, and name/sign pairs.
		FormData form = controller.mDataManager.getFormDataViaName("form1");
		assertEquals(java.util.Arrays.asList("name", "nameCopy"), form.getRankGroupData("1").getTargetFieldIdList());
		assertEquals("sign", form.getSyncFieldData(0, 1).getSignField());
		assertEquals(java.util.Arrays.asList("kindA", "kindB"), form.getRadioFieldIdList("kind"));
	}

	@Test
	public void requiredFieldsEmptyUntilSet() {
		// The edit field and the radio group (once) are required and empty.
		assertEquals(2, controller.getEmptyMustEntryCount(0));
		assertEquals("name", controller.mDataManager.getEmptyMustEntry(0).getName());

		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "name", new FieldBaseAttrObj("Hong"));
		assertEquals(1, controller.getEmptyMustEntryCount(0));

		// Checking one radio of the group fills the group and unchecks the others.
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "kindB", new FieldBaseAttrObj("true"));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "kindA", new FieldBaseAttrObj("true"));
		assertEquals(0, controller.getEmptyMustEntryCount(0));
		assertNull(controller.mDataManager.getEmptyMustEntry(0));

		HashMap<String, String> values = controller.getAllFieldValue(true).get("form1");
		assertEquals("Hong", values.get("name"));
		assertEquals("true", values.get("kindA"));
		assertEquals("false", values.get("kindB"));
		assertEquals("088", values.get("bank"));
		assertEquals("Hong", ((EditControlView) field("name").getControlView()).getValue().getText());

		// A field the app makes optional no longer counts.
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "name", new FieldBaseAttrObj(""));
		assertEquals(1, controller.getEmptyMustEntryCount(0));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.MUST_ENTRY, "name", new FieldBaseAttrObj(false));
		assertEquals(0, controller.getEmptyMustEntryCount(0));
	}

	@Test
	public void aThumbnailPastTheLastPageKeepsTheCurrentPage() {
		controller.moveToPageByThumbnail(3);
		assertEquals(0, controller.getCurrentPageIndex());
		assertEquals("form1.pdf", controller.getCurrentPdfFileName());
	}

	@Test
	public void resultXmlHoldsTheValues() throws Exception {
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "name", new FieldBaseAttrObj("Hong"));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "agree", new FieldBaseAttrObj(true));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "sign",
				new FieldBaseAttrObj(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)));
		// The save is refused while a required field is empty.
		assertEquals(Constants.PaperlessErrorCode.ERR_PDF_MUST_ENTRY, saveXml(null).errorCode);
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "kindA", new FieldBaseAttrObj("true"));
		// The text fields' fitted font sizes are measured with the font the library copies out.
		FileUtils.copyAssetsFiles(controller.mActivity, "font", Constants.PAPERLESS_PATH);
		// The form's script rejects the name: the page's script answers through the bridge.
		assertEquals(Constants.PaperlessErrorCode.ERR_PDF_VALIDATION, saveXml("false|too short").errorCode);
		PaperlessSaveResult result = saveXml("true");

		assertEquals(Constants.PaperlessErrorCode.ERR_NONE, result.errorCode);
		String xml = new String(savedFile, StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("name=\"name\""));
		assertTrue(xml, xml.contains("<![CDATA[Hong]]>"));
		assertTrue(xml, xml.contains("<![CDATA[true]]>"));
		assertTrue(xml, xml.contains("form1_sign.png"));
	}

	@Test
	public void combinedXmlIsNamedAsAsked() throws Exception {
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "name", new FieldBaseAttrObj("Hong"));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "kindA", new FieldBaseAttrObj("true"));
		FileUtils.copyAssetsFiles(controller.mActivity, "font", Constants.PAPERLESS_PATH);
		com.ml.data.PaperlessSaveOptions options = new com.ml.data.PaperlessSaveOptions();
		options.nameOfCombinedXmlViaPage = "joined";
		assertEquals(Constants.PaperlessErrorCode.ERR_NONE,
				save(Constants.PaperlessSaveType.XML, Constants.PaperlessSaveMode.COMBINE, "true", options).errorCode);
		String xml = new String(savedFile, StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<![CDATA[joined.xml]]>"));
	}

	@Test
	public void tempXmlKeepsFieldStatesAndRestoresThem() throws Exception {
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "name", new FieldBaseAttrObj("Hong"));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.DISPLAY, "nameCopy", new FieldBaseAttrObj(false));
		FileUtils.copyAssetsFiles(controller.mActivity, "font", Constants.PAPERLESS_PATH);
		// A temporary save skips the required-field check: the radio group is still empty.
		assertEquals(Constants.PaperlessErrorCode.ERR_NONE,
				save(Constants.PaperlessSaveType.IMSI_XML, Constants.PaperlessSaveMode.COMBINE, null).errorCode);
		File saved = tmp.newFile("imsi.xml");
		Files.write(saved.toPath(), savedFile);
		final com.ml.model.imsi.ImsiData imsiData = new com.ml.model.imsi.ImsiData();
		com.ml.xml.parser.imsi.XmlImsiParser.getInstance().parse(saved.getAbsolutePath(), imsiData);

		// Loading the temporary save puts the saved states back over later changes.
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "name", new FieldBaseAttrObj("Kim"));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.DISPLAY, "nameCopy", new FieldBaseAttrObj(true));
		controller.setFieldAttrByPdfName("form1", Constants.FieldAttribute.VALUE, "bank", new FieldBaseAttrObj("004"));
		controller.mDataManager.setImsiData(imsiData);
		controller.restorePageViews(controller.mDataManager.getFormDataViaName("form1"));
		assertEquals("Hong", field("name").getFieldChangeData().mControlViewValue.getText());
		assertFalse(field("nameCopy").getFieldChangeData().isVisible);
		assertEquals(View.INVISIBLE, ((View) field("nameCopy").getControlView()).getVisibility());
		assertTrue(field("name").getFieldChangeData().isMustEntry);
		// The combo gets back its code, not only its visible text.
		assertEquals("088", controller.getAllFieldValue(true).get("form1").get("bank"));
	}

	@Test
	public void keyboardDialogComposesHangulIntoTheField() throws Exception {
		// A tap on the field opens its input method: the Korean keyboard.
		((AbsControlView) field("memo").getControlView()).getControlEventListener().onControlClick();
		shadowOf(Looper.getMainLooper()).idle();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View root = dialog.getWindow().getDecorView();
		// A final consonant moves on when a vowel follows; a double final gives up its second half.
		for (String jamo : new String[] {"ㅎ", "ㅏ", "ㄴ", "ㄱ", "ㅡ", "ㄹ", "ㄷ", "ㅏ", "ㄹ", "ㄱ", "ㅣ", "ㄴ", "ㅏ"}) {
			key(root, jamo).performClick();
		}
		assertEquals("한글달기나", ((android.widget.EditText) root.findViewById(com.ml.inputmethod.R.id.inputView)).getText().toString());

		root.findViewById(com.ml.inputmethod.R.id.keyboard_dim_button_confirm).performClick();
		waitFor(() -> field("memo").hasChangedValue());
		assertEquals("한글달기나", field("memo").getFieldChangeData().mControlViewValue.getText());
	}

	@Test
	public void signDialogPutsTheSignatureInThePenField() throws Exception {
		((AbsControlView) field("sign").getControlView()).getControlEventListener().onControlClick();
		shadowOf(Looper.getMainLooper()).idle();
		View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// Without the pen SDK the dialog signs on a SignView.
		View signView = find(root, com.ml.inputmethod.tools.pen.SignView.class::isInstance);
		long t = android.os.SystemClock.uptimeMillis();
		signView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The stroke runs past the pad's right edge.
		int pastEdge = signView.getWidth() + 20;
		signView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 5, android.view.MotionEvent.ACTION_MOVE, pastEdge, 30, 0));
		signView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 9, android.view.MotionEvent.ACTION_UP, pastEdge, 30, 0));

		root.findViewById(com.ml.inputmethod.R.id.slide_dialog_btn_right).performClick();
		waitFor(() -> field("sign").hasChangedValue());
		assertEquals(2, ((java.util.List<?>) field("sign").getFieldChangeData().extraValue).size());
	}

	@Test
	public void indentedGatherGroupKeepsItsFieldNames() throws Exception {
		org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
		parser.setInput(new java.io.StringReader("<gatherGroups><page no=\"1\"><gatherGroup no=\"1\">\n"
				+ "  <field1>name</field1>\n  <field2>sign</field2>\n</gatherGroup></page></gatherGroups>"));
		FormData form = new FormData();
		new com.ml.xml.parser.TagGatherGroupsParser().parse(parser, form);
		com.ml.data.xml.TagGatherGroupData group =
				(com.ml.data.xml.TagGatherGroupData) form.getGatherGroupsPageMap().get("1").getChildTagData("1");
		assertEquals("name", group.getField1());
		assertEquals("sign", group.getField2());
	}

	/** The first view, depth first, that matches. */
	private static View find(View view, java.util.function.Predicate<View> match) {
		if (match.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible key showing the text. */
	private static View key(View view, String text) {
		return find(view, v -> v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText()));
	}

	/** Saves; scriptAnswer is what the validation page's script returns, if it is asked. */
	private PaperlessSaveResult save(Constants.PaperlessSaveType type, Constants.PaperlessSaveMode mode, String scriptAnswer)
			throws InterruptedException {
		return save(type, mode, scriptAnswer, null);
	}

	private PaperlessSaveResult save(Constants.PaperlessSaveType type, Constants.PaperlessSaveMode mode, String scriptAnswer,
			com.ml.data.PaperlessSaveOptions options) throws InterruptedException {
		final PaperlessSaveResult[] result = new PaperlessSaveResult[1];
		controller.setDataSaveCallback(new PaperlessInterface.DataSaveCallback() {
			@Override
			public void completeToEachSaveData(PaperlessSaveData saveData) {
			}

			@Override
			public void completeToSaveData(PaperlessSaveResult saveResult) {
				// The result folder is emptied once this returns, so the file is read here.
				if (saveResult.errorCode == Constants.PaperlessErrorCode.ERR_NONE) {
					try {
						savedFile = Files.readAllBytes(new File(saveResult.paperlessSaveDataList.get(0).saveFilePath).toPath());
					} catch (java.io.IOException e) {
						throw new AssertionError(e);
					}
				}
				result[0] = saveResult;
			}
		});
		controller.save(type, mode, options);
		if (scriptAnswer != null) {
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("javascript:androidBridge(checkName(\"Hong\"))", shadowOf(webView()).getLastLoadedUrl());
			controller.mJavaScriptManager.handleJavaScriptResponse(scriptAnswer);
		}
		waitFor(() -> result[0] != null);
		return result[0];
	}

	private PaperlessSaveResult saveXml(String scriptAnswer) throws InterruptedException {
		return save(Constants.PaperlessSaveType.XML, Constants.PaperlessSaveMode.EACH, scriptAnswer);
	}
}
