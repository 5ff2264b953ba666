/*
 * Robolectric tests that load a business logic XML from the test resources into a recording
 * adapter, drive it with command JSON and check the TransferData the engine sends back. Replies
 * arrive asynchronously, so waitFor keeps idling the main looper and sleeping until the expected
 * number of replies has been recorded. send clears the record first, so each test indexes its
 * replies from zero. When the engine asks for field values, the adapter answers from
 * documentValues, which lets a test seed what the document holds. Errors are kept as code names in
 * events.
 */
package com.selberia.businesslogic.engine.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.selberia.businesslogic.Constants;
import com.selberia.businesslogic.data.EccCodeData;
import com.selberia.businesslogic.data.FieldInfo;
import com.selberia.businesslogic.data.comm.TransferData;
import com.selberia.businesslogic.data.comm.TransferDataParam;
import com.selberia.businesslogic.data.source.BusinessLogicRepositoryConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * BusinessLogic_T01.xml driven through an adapter, as the paperless presenter makes one: the commands
 * the presenter has no call for (PaperlessODSPresenterTest runs the others through it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessLogicAdapterTest {

  /** Records what the engine hands back; answers field-value requests from a map, as the view does. */
  static class RecordingAdapter extends BusinessLogicAdapter {
    /**
     * Holds every reply since the last send, in arrival order, parsed back into TransferData.
     */
    final List<TransferData> received = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    /**
     * Maps field id to value and is read by getFieldInfo; an id that is not present answers with a
     * null value.
     */
    final Map<String, String> documentValues = new HashMap<>();

    RecordingAdapter(Context context, BusinessLogicRepositoryConfig config) {
      super(context, config);
    }

    @Override public void handleEccPages(ArrayList<EccCodeData> eccPages) { }

    @Override public String getFieldInfo(String json) {
      try {
        TransferData request = TransferData.getObjectFromJson(json);
        // Fills each requested field in place and returns the request itself as the answer, so ids
        // and order stay as the engine asked.
        for (FieldInfo f : request.getData().getFields()) {
          f.setValue(documentValues.get(f.getFieldId()));
        }
        return request.toJson();
      } catch (Exception e) {
        // A request that cannot be parsed gets an empty answer instead of an exception.
        return "";
      }
    }

    @Override public void onDataReceived(String json) {
      try {
        received.add(TransferData.getObjectFromJson(json));
      } catch (Exception e) {
        // A reply that cannot be parsed is raised as an AssertionError rather than recorded.
        throw new AssertionError(e);
      }
    }

    @Override public void onReactionRuleStart() { }

    @Override public void onReactionRuleEnd() { }

    /**
     * Only the enum name is kept, which is what brokenLogicFileIsReportedAsAParsingFailure
     * searches for.
     */
    @Override public void onError(Constants.ErrorCode errorCode, String msg) { events.add(errorCode.name()); }

    @Override public void loadComplete(String businessLogicId) { }
  }

  private RecordingAdapter adapter;

  private void waitFor(int receivedCount) throws InterruptedException {
    // Runs at most 500 rounds of 10 ms, about five seconds, and stops early once enough replies
    // have come.
    for (int i = 0; i < 500 && adapter.received.size() < receivedCount; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // A final idle lets any extra reply land, so the exact-count assertion also fails when there
    // are too many.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(receivedCount, adapter.received.size());
  }

  private void send(String command, TransferDataParam param) throws Exception {
    // Clearing first makes received hold only this command's replies, so index 0 is the first of
    // them.
    adapter.received.clear();
    adapter.sendTransferData(new TransferData(command, param).toJson());
  }

  private static TransferDataParam param(String formId, FieldInfo... fields) {
    TransferDataParam p = new TransferDataParam();
    // Every command targets document T01_D1; a null formId is passed through as it is, and no
    // fields give an empty list.
    p.setDocumentId("T01_D1");
    p.setFormId(formId);
    ArrayList<FieldInfo> list = new ArrayList<>();
    for (FieldInfo f : fields) {
      list.add(f);
    }
    p.setFields(list);
    return p;
  }

  private static FieldInfo field(String id, String value) {
    FieldInfo f = new FieldInfo();
    f.setFieldId(id);
    f.setValue(value);
    return f;
  }

  @Before
  public void loadLogic() throws Exception {
    File xml = new File(getClass().getResource("/com/selberia/businesslogic/BusinessLogic_T01.xml").toURI());
    BusinessLogicRepositoryConfig config = new BusinessLogicRepositoryConfig();
    // The engine reads logic files from the folder that holds this resource, so T02 is found
    // beside T01.
    config.localRepositoryDirPath = xml.getParent();
    config.remoteRepositoryAddress = "";
    adapter = new RecordingAdapter(RuntimeEnvironment.getApplication(), config);
    adapter.loadBusinessLogic("BusinessLogic_T01.xml", null);
    // Loading yields exactly one reply, which stays in received until the next send clears it.
    waitFor(1);
  }

  @Test
  public void brokenLogicFileIsReportedAsAParsingFailure() throws Exception {
    // T02 produces no reply to count, so the loop polls events for the error name instead.
    adapter.loadBusinessLogic("BusinessLogic_T02.xml", null);
    for (int i = 0; i < 500 && !adapter.events.contains("ERROR_FILE_PARSING_FAIL"); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue(adapter.events.contains("ERROR_FILE_PARSING_FAIL"));
  }

  @Test
  public void logicLoadKeepsEveryReaction() throws Exception {
    com.selberia.businesslogic.model.BusinessLogicXmlData data = new com.selberia.businesslogic.model.BusinessLogicXmlData();
    // Calls the parser directly and synchronously, bypassing the adapter, so no waiting is needed.
    com.selberia.businesslogic.xml.BusinessLogicXMLParser.getInstance().parse("<BusinessLogicXML id=\"T9\"><ProcessAfterLogicLoadComplete>"
        + "<Reaction><Action method=\"SetEnable\"><FieldInfo documentId=\"D1\" formId=\"F1\" id=\"name\" value=\"true\"/></Action></Reaction>"
        + "<Reaction><Action method=\"SetEnable\"><FieldInfo documentId=\"D1\" formId=\"F1\" id=\"memo\" value=\"true\"/></Action></Reaction>"
        + "</ProcessAfterLogicLoadComplete></BusinessLogicXML>", data);
    // Two Reaction elements under ProcessAfterLogicLoadComplete must give two entries, not one
    // that overwrites the other.
    assertEquals(2, data.getProcessAfterLogicLoadComplete().size());
  }

  @Test
  public void openSimpleFormSendsTheFormItsFieldsAndTheDocumentValues() throws Exception {
    // Seeded before sending: the engine reads name through getFieldInfo, and the reply carries
    // that value under the form's own field S_NAME.
    adapter.documentValues.put("name", "Kim");
    send("openSimpleForm", param(null));
    waitFor(1);
    TransferDataParam data = adapter.received.get(0).getData();
    assertEquals("openSimpleForm", adapter.received.get(0).getCommand());
    assertEquals("S01", data.getValue());
    assertEquals("name", data.getNameFields().get(0).getFieldId());
    assertEquals("sign", data.getSignFields().get(0).getFieldId());
    assertEquals("seal", data.getSignOrSealFields().get(0).getFieldId());
    assertEquals("S_NAME", data.getFields().get(0).getFieldId());
    assertEquals("Kim", data.getFields().get(0).getValue());
  }

  @Test
  public void confirmSimpleFormCopiesTheValuesThenConfirms() throws Exception {
    // The value of S_NAME is copied back to the document field name, so two replies are expected:
    // setValues first, then the confirm.
    send("confirmSimpleForm", param(null, field("S_NAME", "Lee")));
    waitFor(2);
    assertEquals("setValues", adapter.received.get(0).getCommand());
    FieldInfo name = adapter.received.get(0).getData().getFields().get(0);
    assertEquals("name", name.getFieldId());
    assertEquals("Lee", name.getValue());
    assertEquals("confirmSimpleForm", adapter.received.get(1).getCommand());
  }
}
