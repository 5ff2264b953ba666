/*
 * Builds result or temporary XML files for a list of filled-in forms on a background thread and
 * reports the outcome on the main thread. doInBackground takes the output folder as its first
 * argument, creates and empties it, then picks a path from buildType, combineForms and formId. The
 * paths are one temporary XML, one combined result XML, one result XML for a given form id, or one
 * result XML per form in numbered subfolders. The result paths first save every PEN and IMAGE
 * bitmap as a PNG and pass the per-form path map to XmlBuilder. Any failure yields a null list,
 * which becomes an error PaperlessSaveResult handed to onSaveComplete.
 */
package com.ml.xml.builder;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ml.Constants;
import com.ml.data.OverlayData;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PaperlessSaveResult;
import com.ml.data.xml.IXmlData;
import com.ml.data.xml.TagFieldData;
import com.ml.data.xml.TagPageData;
import com.ml.model.FormData;
import com.ml.util.FileUtils;
import com.ml.util.ImageController;
import com.ml.util.TextResizer;
import com.ml.view.controlview.data.ControlViewType;
import com.ml.view.controlview.data.ControlViewValue;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ResultXmlBuildTask extends AsyncTask<String, Void, PaperlessSaveResult> {


    private Context context;
    private String baseName;
    private XmlBuilder.XmlBuildType buildType;
    private ArrayList<FormData> formDataList;
    /**
     * Chooses between one XML for all forms and one per form; it also decides whether images go
     * into the root folder or into per-form subfolders.
     */
    private boolean combineForms;
    /**
     * Read only on the combined result path: an empty value selects buildCombinedXml, and any
     * other value selects buildFormIdXml and names the images.
     */
    private String formId;
    private ArrayList<OverlayData> overlayDataList;
    private TextResizer textResizer;
    private String sourcePath;

    public ResultXmlBuildTask(Context context, String baseName, XmlBuilder.XmlBuildType buildType, ArrayList<FormData> formDataList, ArrayList<OverlayData> overlayDataList, boolean combineForms, String sourcePath) {
        // Passes an empty formId, which sends a combined result build to buildCombinedXml.
        this(context, baseName, buildType, formDataList, overlayDataList, combineForms, sourcePath, "");
    }

    public ResultXmlBuildTask(Context context, String baseName, XmlBuilder.XmlBuildType buildType, ArrayList<FormData> formDataList, ArrayList<OverlayData> overlayDataList, boolean combineForms, String sourcePath, String formId) {
        this.context = context;
        this.baseName = baseName;
        this.buildType = buildType;
        this.formDataList = formDataList;
        this.overlayDataList = overlayDataList;
        this.combineForms = combineForms;
        this.formId = formId;
        // One TextResizer per task, shared by every build this task runs.
        this.textResizer = new TextResizer(context);
        this.sourcePath = sourcePath;
    }

    /**
     * Saves images straight into the root folder, then writes a single baseName_result.xml
     * covering all forms. The returned list has one entry keyed by the first form's getFormId. A
     * failed XML build empties the whole root folder, while a failed image save returns null
     * without cleaning up.
     */
    private ArrayList<PaperlessSaveData> buildCombinedXml(String saveRootDirPath) {
        HashMap<String, HashMap<String, String>> imageFileMap = saveImageFiles(saveRootDirPath, combineForms);
        if (imageFileMap == null) {
            return null;
        }

        //파일 저장
        String xmlFilePath = saveRootDirPath + "/" + baseName + "_result.xml";
        // Any existing file at this path is removed before building.
        FileUtils.deleteFile(xmlFilePath);
        if(!XmlBuilder.getInstance().build(XmlBuilder.XmlBuildType.RESULT, textResizer, sourcePath, formDataList, imageFileMap, overlayDataList, xmlFilePath)) {
            FileUtils.deleteFilesInDirectory(saveRootDirPath);
            return null;
        }

        ArrayList<PaperlessSaveData> saveDataList = new ArrayList<>();
        String formId = formDataList.get(0).getFormId();
        saveDataList.add(new PaperlessSaveData(formId, xmlFilePath));

        return saveDataList;
    }

    /**
     * Same flow as buildCombinedXml, but images are named after the given formId and XmlBuilder
     * receives that formId; the returned entry still uses the first form's getFormId, not the
     * argument.
     */
    private ArrayList<PaperlessSaveData> buildFormIdXml(String formId, String saveRootDirPath) {

        HashMap<String, HashMap<String, String>> imageFileMap = saveNamedImages(formId, saveRootDirPath);
        if (imageFileMap == null) {
            return null;
        }

        ArrayList<PaperlessSaveData> saveDataList = new ArrayList<>();
        String xmlFilePath = saveRootDirPath + "/" +baseName+ "_result.xml";
        FileUtils.deleteFile(xmlFilePath);

        if (!XmlBuilder.getInstance().build(textResizer, formDataList, imageFileMap, overlayDataList, xmlFilePath, formId)) {
            FileUtils.deleteFilesInDirectory(saveRootDirPath);
            return null;
        } else {
            saveDataList.add(new PaperlessSaveData(this.formDataList.get(0).getFormId(), xmlFilePath));
        }

        return saveDataList;
    }

    /**
     * Saves every PEN or IMAGE bitmap of every form as a PNG carrying the display's horizontal and
     * vertical dpi, and returns form UUID to field name to file path. Every form gets an entry,
     * which is an empty map when it has no images. The first failed save returns null at once, and
     * files already written stay on disk.
     */
    private HashMap<String, HashMap<String, String>> saveImageFiles(String saveRootDirPath, boolean combineForms) {
        HashMap<String, HashMap<String, String>> imageFileMap = new HashMap<>();
        for (int i = 0; i < formDataList.size(); ++i) {
            HashMap<String, String> fieldImageFileMap = new HashMap<>();

            FormData formData = formDataList.get(i);

            for (TagPageData tagPageData : formData.getPageDataList()) {
                HashMap<String, IXmlData> childTagDataMap = tagPageData.getAllChildTagData();
                for (String fieldName : childTagDataMap.keySet()) {
                    TagFieldData tagFieldData = (TagFieldData) childTagDataMap.get(fieldName);
                    ControlViewType controlViewType = tagFieldData.getControlViewType();
                    ControlViewValue controlViewValue = tagFieldData.getFieldChangeData().mControlViewValue;

                    if (controlViewType == ControlViewType.PEN || controlViewType == ControlViewType.IMAGE) {
                        if (controlViewValue != null && controlViewValue.getBitmap() != null) {
                            //1. 이미지 저장
                            byte[] imageBytes = ImageController.convertBitmapToPNG(controlViewValue.getBitmap());
                            byte[] resultBytes = ImageController.writeDpiToPng(imageBytes, context.getResources().getDisplayMetrics().xdpi,
                                    context.getResources().getDisplayMetrics().ydpi);

                            String saveImageDirPath = saveRootDirPath;
                            if (!combineForms) {
                                // Per-form folders are numbered from 1, e.g. the second form's
                                // images go to root/2.
                                saveImageDirPath += "/" + (i + 1);
                                FileUtils.makeDirectoies(saveImageDirPath);
                            }
                            String inputCtrl = tagFieldData.getPropertiesExData().getInputCtrl();
                            String imageFileName;

                            // IMAGE fields whose inputCtrl is 12, 8, 19 or 28 get an _I suffix,
                            // e.g. F1_SIGN_I.png instead of F1_SIGN.png.
                            if (controlViewType == ControlViewType.IMAGE && (inputCtrl.equalsIgnoreCase("12") || inputCtrl.equalsIgnoreCase("8") || inputCtrl.equalsIgnoreCase("19") || inputCtrl.equalsIgnoreCase("28"))) {
                                imageFileName = formData.getFormId() + "_" + fieldName + "_I" +  ".png";
                            }else {
                                imageFileName = formData.getFormId() + "_" + fieldName +  ".png";
                            }

                            String imageFilePath = saveImageDirPath + "/" + imageFileName;
                            if (!FileUtils.saveFile(imageFilePath, resultBytes, true)) {
                                return null;
                            }

                            //2. 이미지 파일 경로 문자열 저장
                            fieldImageFileMap.put(fieldName, imageFilePath);
                        }
                    }
                }
            }

            imageFileMap.put(formData.getFormUUID(), fieldImageFileMap);
        }

        return imageFileMap;
    }

    /**
     * Saves images into per-form folders, then writes one XML per form at
     * root/(i+1)/formId_result.xml, e.g. under root/1 for the first form. Each build gets a
     * one-element list holding only that form, but the full image map and overlay list. A failure
     * on any form empties the whole root folder and drops the entries already built.
     */
    private ArrayList<PaperlessSaveData> buildEachFormXml(String saveRootDirPath) {
        HashMap<String, HashMap<String, String>> imageFileMap = saveImageFiles(saveRootDirPath, combineForms);
        if (imageFileMap == null) {
            return null;
        }

        ArrayList<PaperlessSaveData> saveDataList = new ArrayList<>();
        ArrayList<FormData> tempFormDataList = new ArrayList<>(1);
        for (int i = 0; i < formDataList.size(); ++i) {
            FormData formData = formDataList.get(i);

            //파일 저장
            String saveXmlFilePath = saveRootDirPath + "/" + (i + 1) + "/" + formData.getFormId() + "_result.xml";
            FileUtils.makeDirectoies(saveXmlFilePath);
            FileUtils.deleteFile(saveXmlFilePath);

            // The same list object is reused, so it is cleared first to hold exactly one form per
            // build.
            tempFormDataList.clear();
            tempFormDataList.add(formData);

            if(!XmlBuilder.getInstance().build(XmlBuilder.XmlBuildType.RESULT, textResizer, sourcePath, tempFormDataList, imageFileMap, overlayDataList, saveXmlFilePath)) {
                FileUtils.deleteFilesInDirectory(saveRootDirPath);
                return null;
            } else {
                saveDataList.add(new PaperlessSaveData(formData.getFormId(), saveXmlFilePath));
            }
        }

        return saveDataList;
    }

    /**
     * Like saveImageFiles, but it always saves into the root folder, writes a single density dpi
     * value, and names files formId_name.png from the field's getName rather than its map key. The
     * path ignores the form index, so fields with the same name in different forms map to the same
     * file path.
     */
    private HashMap<String, HashMap<String, String>> saveNamedImages(String formId, String saveRootDirPath) {
        HashMap<String, HashMap<String, String>> imageFileMap = new HashMap<>();
        for (int i = 0; i < formDataList.size(); ++i) {
            HashMap<String, String> fieldImageFileMap = new HashMap<>();

            FormData formData = formDataList.get(i);

            for (TagPageData tagPageData : formData.getPageDataList()) {
                HashMap<String, IXmlData> childTagDataMap = tagPageData.getAllChildTagData();
                for (String fieldName : childTagDataMap.keySet()) {
                    TagFieldData tagFieldData = (TagFieldData) childTagDataMap.get(fieldName);
                    ControlViewType controlViewType = tagFieldData.getControlViewType();
                    ControlViewValue controlViewValue = tagFieldData.getFieldChangeData().mControlViewValue;

                    if (controlViewType == ControlViewType.PEN || controlViewType == ControlViewType.IMAGE) {
                        if (controlViewValue != null && controlViewValue.getBitmap() != null) {
                            //1. 이미지 저장
                            byte[] imageBytes = ImageController.convertBitmapToPNG(controlViewValue.getBitmap());
                            byte[] resultBytes = ImageController.writeDpiToPng(context, imageBytes, context.getResources().getDisplayMetrics().densityDpi);

                            String saveImageDirPath = saveRootDirPath;

                            String imageFileName = formId + "_" + tagFieldData.getName() + ".png";
                            String imageFilePath = saveImageDirPath + "/" + imageFileName;
                            if (!FileUtils.saveFile(imageFilePath, resultBytes, true)) {
                                return null;
                            }

                            //2. 이미지 파일 경로 문자열 저장
                            fieldImageFileMap.put(fieldName, imageFilePath);
                        }
                    }
                }
            }

            imageFileMap.put(formData.getFormUUID(), fieldImageFileMap);
        }

        return imageFileMap;
    }

    /**
     * Writes all forms into one baseName_imsi.xml through buildImsi, with no image files; on
     * failure the root folder is emptied.
     */
    private ArrayList<PaperlessSaveData> buildImsiXml(String saveRootDirPath) {
        ArrayList<PaperlessSaveData> saveDataList = new ArrayList<>();
        //파일 저장
        String xmlFilePath = saveRootDirPath + "/" + baseName+ "_imsi.xml";
        FileUtils.deleteFile(xmlFilePath);
        if(!XmlBuilder.getInstance().buildImsi(XmlBuilder.XmlBuildType.IMSI, textResizer, formDataList, overlayDataList, xmlFilePath)) {
            FileUtils.deleteFilesInDirectory(saveRootDirPath);
            return null;
        }

        String formId = formDataList.get(0).getFormId();
        saveDataList.add(new PaperlessSaveData(formId, xmlFilePath));
        return saveDataList;
    }

    @Override
    protected PaperlessSaveResult doInBackground(String[] args) {
        // A missing or empty form list returns null rather than an error result, so onSaveComplete
        // then receives null.
        if (formDataList == null || formDataList.size() == 0) {
            return null;
        }
        String saveRootDirPath = args[0];
        FileUtils.makeDirectoies(saveRootDirPath);
        // Clearing the folder first keeps files from an earlier save out of this result.
        FileUtils.deleteFilesInDirectory(saveRootDirPath);
        // The mode follows combineForms for every build type, IMSI included.
        Constants.PaperlessSaveMode saveMode = combineForms ? Constants.PaperlessSaveMode.COMBINE : Constants.PaperlessSaveMode.EACH;

        ArrayList<PaperlessSaveData> saveDataList = null;
        Constants.PaperlessSaveType saveType = null;
        switch (buildType) {
            case IMSI: {
                saveType = Constants.PaperlessSaveType.IMSI_XML;
                if (formDataList != null && formDataList.size() != 0) {
                    saveDataList = buildImsiXml(saveRootDirPath);
                }
                break;
            }

            case RESULT: {
                saveType = Constants.PaperlessSaveType.XML;
                if (formDataList != null && formDataList.size() != 0) {
                    if (combineForms) {
                        if (TextUtils.isEmpty(this.formId)) {
                            //combine(xml result)
                            saveDataList = buildCombinedXml(saveRootDirPath);
                        } else {
                            //formId별 xml
                            saveDataList = buildFormIdXml(formId, saveRootDirPath);
                        }
                    } else {
                        //각 폼별로 xml
                        saveDataList = buildEachFormXml(saveRootDirPath);
                    }
                }
                break;
            }

            // Any other build type leaves the list null and so reports the XML creation error.
            default: {
                saveType = Constants.PaperlessSaveType.XML;
                break;
            }
        }

        // A null list from any path becomes ERR_FILE_CREATE_XML with no data; otherwise the result
        // carries ERR_NONE and the saved files.
        if (saveDataList == null) {
            return PaperlessSaveResult.create(saveType, saveMode, null, Constants.PaperlessErrorCode.ERR_FILE_CREATE_XML, "XML 생성 실패");
        } else {
            return PaperlessSaveResult.create(saveType, saveMode, saveDataList, Constants.PaperlessErrorCode.ERR_NONE, "XML 생성 성공");
        }
    }

    /**
     * Called on the main thread with the value doInBackground returned, which may be null.
     */
    public abstract void onSaveComplete(PaperlessSaveResult result);

    @Override
    protected void onPostExecute(PaperlessSaveResult saveResult) {
        super.onPostExecute(saveResult);
        onSaveComplete(saveResult);
    }
}
