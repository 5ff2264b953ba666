/*
 * Tests PaperlessODSPresenter by loading logic T01 against a recording view and checking which
 * view callbacks it makes. Results arrive later, so each test calls one presenter method and then
 * polls with waitFor until an exact call string appears in the recorded list. The view answers the
 * presenter's value and placeholder requests from documentValue and documentPlaceHolder, so a test
 * sets those fields before the call that reads them. The setup clears the list after loading,
 * which leaves each test only its own calls to match.
 */
package com.selberia.paperless.ods.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.paperless.ods.data.OpenDocData;
import com.selberia.paperless.ods.data.TFieldInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The presenter driving the business-logic engine over BusinessLogic_T01.xml, as the paperless view makes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PaperlessODSPresenterTest {

  /** Records what the presenter asks of the view; answers value requests from the "document". */
  static class RecordingView implements PaperlessODSContract.View {
    /**
     * One string per callback, in arrival order. Tests match exact strings such as "loaded true"
     * or the whole list's toString, so changing any format here breaks assertions.
     */
    final List<String> calls = new ArrayList<>();
    /**
     * Replaced on every openDocuments call. After addForms it holds only the newly opened forms,
     * not T01's first document.
     */
    List<OpenDocData> opened;
    TFieldInfo result;
    /**
     * Written into every field the presenter asks to read. It stays null unless a test sets it
     * first.
     */
    String documentValue;
    /**
     * The same list instance becomes the value array of every placeholder field that is requested.
     */
    ArrayList<String> documentPlaceHolder;

    /**
     * Formats fields as "id=value" separated by single spaces, with the trailing space trimmed.
     * For example, one field phone with value true gives "phone=true", which waitFor then matches
     * exactly.
     */
    private static String ids(ArrayList<FieldInfo> fields) {
      StringBuilder sb = new StringBuilder();
      for (FieldInfo f : fields) {
        sb.append(f.getFieldId()).append('=').append(f.getValue()).append(' ');
      }
      return sb.toString().trim();
    }

    @Override public void businessLogicLoadComplete(boolean isSuccess, String msg) { calls.add("loaded " + isSuccess); }
    @Override public void addDocuments(List<OpenDocData> docList) { calls.add("addDocuments"); }
    @Override public void showMessageDialog(String message) { calls.add("message " + message); }
    @Override public void setShowHideFields(ArrayList<FieldInfo> fields) { calls.add("showHide"); }
    @Override public void setEnableFields(ArrayList<FieldInfo> fields) { calls.add("enable"); }
    @Override public void requestFieldCallUp(String formId, String fieldId) { calls.add("callUp"); }
    /**
     * Fills and returns the caller's own list, so the presenter reads the values from its own
     * FieldInfo objects.
     */
    @Override public ArrayList<FieldInfo> getPlaceHolders(ArrayList<FieldInfo> placeHolders) {
      for (FieldInfo f : placeHolders) {
        f.setValueArray(documentPlaceHolder);
      }
      return placeHolders;
    }
    @Override public ArrayList<FieldInfo> getFieldValues(ArrayList<FieldInfo> fieldValues) {
      for (FieldInfo f : fieldValues) {
        f.setValue(documentValue);
      }
      return fieldValues;
    }
    @Override public void setFieldValues(ArrayList<FieldInfo> fields, boolean bSetValuePilot) { calls.add("setFieldValues"); }
    @Override public void setFieldValuesViaBizEngine(ArrayList<FieldInfo> fields) { calls.add("values " + ids(fields)); }
    @Override public void copyFieldValue(FieldInfo fieldInfoSrc, FieldInfo fieldInfoTarget) { calls.add("copy"); }
    @Override public void setEssentialFields(ArrayList<FieldInfo> fields) { calls.add("essential " + ids(fields)); }
    @Override public void openDocuments(List<OpenDocData> docList) { opened = docList; calls.add("open"); }
    @Override public void onResultGetValues(String documentId, TFieldInfo tFieldInfo) { result = tFieldInfo; calls.add("got " + documentId); }
    @Override public void setTerminalValues(String documentId, TFieldInfo fieldInfo) { calls.add("terminal"); }
    @Override public void endTransferData() { calls.add("end"); }
    @Override public void setPlaceHolder(String formId, String fieldId, ArrayList<String> fieldValue) { calls.add("placeholder " + fieldId + "=" + fieldValue); }
    @Override public void transferEcc(ArrayList<EccCodeData> eccCodeDataArrayList) { calls.add("ecc"); }
  }

  private RecordingView view;
  private PaperlessODSPresenter presenter;

  /**
   * Polls up to 500 times, idling the main looper and then sleeping 10 ms, for about 5 seconds in
   * all. On success the assertion compares the call with itself. On timeout it compares the call
   * with the whole recorded list, so the failure message shows what did arrive.
   */
  private void waitFor(String call) throws InterruptedException {
    for (int i = 0; i < 500 && !view.calls.contains(call); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertEquals(call, view.calls.contains(call) ? call : view.calls.toString());
  }

  @Before
  public void loadLogic() throws Exception {
    // The engine keeps the first logic directory it is given, so every test names the same one.
    File xml = new File(getClass().getResource("/com/selberia/businesslogic/BusinessLogic_T01.xml").toURI());
    view = new RecordingView();
    // The presenter is given the directory that holds the XML, not the file itself.
    presenter = new PaperlessODSPresenter(RuntimeEnvironment.getApplication(), view, xml.getParent());
    presenter.loadPaperlessBusinessLogic("T01", null);
    // A single load produces both the load result and the opening of its documents, so setup waits
    // for both before clearing.
    waitFor("loaded true");
    waitFor("open");
    // Only the call list is cleared: opened keeps T01's documents for tests that inspect them.
    view.calls.clear();
  }

  @Test
  public void loadedLogicOpensItsDocumentsWithTheirFieldSettings() {
    OpenDocData doc = view.opened.get(0);
    assertEquals("T01_D1", doc.getDocumentId());
    assertEquals("F1", doc.getFormId());
    assertEquals("[name]", doc.getEssentialField().toString());
    assertEquals("phone", doc.getFieldOrder().get(0).getLink().getFieldId());
    assertEquals("memo", doc.getHiddenFields().get(0).getFieldId());
    assertEquals("new", doc.getInitialValues().get(0).getValue());
    assertEquals("[010-0000-0000]", doc.getPlaceHolder().get(0).getValueArray().toString());
  }

  @Test
  public void missingLogicIsReportedAsAFailedLoad() throws Exception {
    // An id with no logic behind it must still produce a load callback, reported as false.
    presenter.loadPaperlessBusinessLogic("NONE", null);
    waitFor("loaded false");
  }

  @Test
  public void loadedDocumentGetsItsFormLoadRules() throws Exception {
    presenter.onOpenDocumentLoadComplete("T01_D1", "F1");
    // The form-load rules for F1 mark phone as essential. The view receives it formatted by ids.
    waitFor("essential phone=true");
  }

  @Test
  public void enteredFieldRunsItsReactionRules() throws Exception {
    presenter.onDataSet("T01_D1", "F1", "kind", "edit", "renewal", 0);
    waitFor("message Kind changed");
  }

  @Test
  public void enteredFieldCopiesItsPlaceholderToAnother() throws Exception {
    // Must be set before onDataSet, because the presenter reads the source placeholder through
    // getPlaceHolders.
    view.documentPlaceHolder = new ArrayList<>(Arrays.asList("010-0000-0000"));
    presenter.onDataSet("T01_D1", "F1", "phone", "edit", "010-1234-5678", 0);
    waitFor("placeholder mobile=[010-0000-0000]");
  }

  @Test
  public void terminalValuesAreWrittenIntoTheDocument() throws Exception {
    TFieldInfo values = new TFieldInfo();
    values.putTFieldValue("T_NAME", "Park");
    presenter.setTFieldInfo("T01_D1", values);
    waitFor("end");
    // Exactly two calls: terminal field T_NAME written into document field name, then the end of
    // the transfer.
    assertEquals("[values name=Park, end]", view.calls.toString());
  }

  @Test
  public void terminalValuesEndAlsoForALogicWithoutDocumentMethods() throws Exception {
    // Loads a second logic whose documents have no methods. Its open call shows the load has
    // finished before values are sent.
    presenter.loadPaperlessBusinessLogic("T03", null);
    waitFor("open");
    TFieldInfo values = new TFieldInfo();
    values.putTFieldValue("T_NAME", "Park");
    presenter.setTFieldInfo("T03_D1", values);
    waitFor("end");
  }

  @Test
  public void documentValuesAreReadIntoTerminalFields() throws Exception {
    view.documentValue = "Choi";
    TFieldInfo wanted = new TFieldInfo();
    // A null value marks a terminal field to fill. The presenter fills it from the document
    // through getFieldValues.
    wanted.putTFieldValue("T_NAME", null);
    presenter.getTFieldInfo("T01_D1", wanted);
    waitFor("got T01_D1");
    assertEquals("Choi", view.result.getTFieldValue("T_NAME"));
  }

  @Test
  public void addedFormsOpenWithTheirFieldSettings() throws Exception {
    // Only the added form is opened, with its own essential field.
    presenter.addForms("T01_D1", Arrays.asList("F2"));
    waitFor("open");
    assertEquals("F2", view.opened.get(0).getFormId());
    assertEquals("[account]", view.opened.get(0).getEssentialField().toString());
  }
}
