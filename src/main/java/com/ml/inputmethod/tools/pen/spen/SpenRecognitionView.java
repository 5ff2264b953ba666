/*
 * Runs handwriting recognition over the strokes on a pen canvas and reports the recognized text.
 * setTextRecognition must be called first. It registers controlListener, picks the engine whose
 * info name is "SpenText", prefers "kor" when the engine supports it, and installs a result
 * listener. textRecognize then passes every stroke on the page to controlListener.onCreated, which
 * sends them to the engine and sets recognizing so no second request starts until the result
 * arrives. The result handler fits each returned text box to the strokes' bounding box and passes
 * its text on, and destroyPen releases the engine.
 */
package com.ml.inputmethod.tools.pen.spen;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.Toast;

import com.ml.inputmethod.tools.pen.SignInputView;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlListener;
import com.samsung.android.sdk.pen.recognition.SpenCreationFailureException;
import com.samsung.android.sdk.pen.recognition.SpenRecognitionBase;
import com.samsung.android.sdk.pen.recognition.SpenRecognitionInfo;
import com.samsung.android.sdk.pen.recognition.SpenTextRecognition;
import com.samsung.android.sdk.pen.recognition.SpenTextRecognitionManager;

import java.util.ArrayList;
import java.util.List;

public class SpenRecognitionView extends SpenView {


    /**
     * 文本识别完成后回调操作
     */
    public interface SpenTextRecognitionListener {
        public void onCompleteTextRecognition(String result);
    }

    /**
     * True from the moment a request is sent until its result arrives or the request fails, which
     * blocks overlapping requests.
     */
    private boolean recognizing = false;
    private SpenTextRecognition textRecognition = null;
    private SpenTextRecognitionManager recognitionManager = null;
    private SpenTextRecognitionListener textRecognitionListener = null;

    public SpenRecognitionView(Context context) {
        super(context);
    }

    public SpenRecognitionView(Context context, int width, int height) {
        super(context, width, height, false, null);
    }

    public SpenRecognitionView(
            Context context, int width, int height, boolean penEnabled,
            SignInputView.OnStrokeChangeListener onStrokeChangeListener) {
        super(context, width, height, false, onStrokeChangeListener);
    }

    @Override
    public void destroyPen() {
        super.destroyPen();

        // The engine and manager are released only if an engine was created.
        if (null != textRecognition) {
            recognitionManager.destroyRecognition(textRecognition);
            recognitionManager.close();
        }
    }

    /**
     * 设置文本识别对象
     */
    public void setTextRecognition(SpenTextRecognitionListener listener) {
        // The control listener is registered before the engine lookup, so it stays set even when
        // the lookup below fails.
        mSpenSurfaceView.setControlListener(controlListener);
        textRecognitionListener = listener;

        recognitionManager = new SpenTextRecognitionManager(mContext);

        // If no info entries come back, or none is named "SpenText", the generic Exception branch
        // shows a toast and returns, leaving textRecognition null.
        List<SpenRecognitionInfo> recognitionInfoList = recognitionManager.getInfoList(1, 4);
        try {
            if (recognitionInfoList.size() > 0) {
                for (SpenRecognitionInfo info : recognitionInfoList) {
                    if (info.name.equalsIgnoreCase("SpenText")) {
                        textRecognition = recognitionManager.createRecognition(info);
                        break;
                    }
                }
                if (null == textRecognition) {
                    throw new Exception("Empty");
                }
            } else {
                throw new Exception("Empty");
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "SpenTextRecognitionManager class not found.", Toast.LENGTH_SHORT).show();
            return;
        } catch (InstantiationException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Failed to access the SpenTextRecognitionManager constructor.", Toast.LENGTH_SHORT).show();
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Failed to access the SpenTextRecognitionManager field or method.", Toast.LENGTH_SHORT).show();
            return;
        } catch (SpenCreationFailureException e) {
            e.printStackTrace();
            // Creation failures propagate to the caller instead of being shown as a toast.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "SpenTextRecognitionManager engine not loaded.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The engine's default language is kept when "kor" is not in its list.
        List<String> languageList = textRecognition.getSupportedLanguage();
        if (recognitionInfoList.size() > 0) {
            for (String language : languageList) {
                if (language.equalsIgnoreCase("kor")) {
                    textRecognition.setLanguage(language);
                    break;
                }
            }
        }

        try {
            textRecognition.setResultListener(new SpenRecognitionBase.ResultListener() {
                @Override
                public void onResult(List<SpenObjectBase> requestDataList, List<SpenObjectBase> resultDataList) {
                    // The rect starts inverted (left at mWidth, right at 0) and is therefore
                    // empty, so contains fails for the first object and that object's bounds
                    // replace the start values. Each later object widens it, so it ends as the
                    // union of all request rects.
                    RectF rect = new RectF(mWidth, mHeight, 0, 0);
                    for (SpenObjectBase obj : requestDataList) {
                        if (!rect.contains(obj.getRect())) {
                            RectF objRect = obj.getRect();
                            rect.left = (rect.left < objRect.left) ? rect.left : objRect.left;
                            rect.top = (rect.top < objRect.top) ? rect.top : objRect.top;
                            rect.right = (rect.right > objRect.right) ? rect.right : objRect.right;
                            rect.bottom = (rect.bottom > objRect.bottom) ? rect.bottom : objRect.bottom;
                        }
                    }

                    for (SpenObjectBase obj : resultDataList) {
                        if (obj instanceof SpenObjectTextBox) {
                            // A bounding box 65 px or less in width or height is rejected with a
                            // toast and stops the loop. For example, strokes spanning 60 px across
                            // deliver no text.
                            if (rect.width() <= 65) {
                                Toast.makeText(mContext, "Too short Width, Draw again", Toast.LENGTH_SHORT).show();
                                break;
                            } else if (rect.height() <= 65) {
                                Toast.makeText(mContext, "Too short Height, Draw again", Toast.LENGTH_SHORT).show();
                                break;
                            }
                            // The text box takes the strokes' bounding box before its text is
                            // handed to the listener.
                            obj.setRect(rect, false);

                            if (null != textRecognitionListener) {
                                textRecognitionListener.onCompleteTextRecognition(((SpenObjectTextBox)obj).getText());
                            }
                        }
                    }
                    // Cleared after every result, whether or not text was delivered, so
                    // textRecognize can run again.
                    recognizing = false;
                }
            });
            // Success returns here, and any exception falls through to the toast below.
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(mContext, "SpenTextRecognition is not loaded.", Toast.LENGTH_SHORT).show();
    }

    /**
     * 启动文本识别
     */
    public void textRecognize() {
        // onCreated uses only the stroke list, so the other arguments are passed as null or 0.
        controlListener.onCreated(mSpenPageDoc.getObjectList(SpenObjectBase.TYPE_STROKE), null, null, null, 0, null);
    }

    private final SpenControlListener controlListener = new SpenControlListener() {
        @Override
        public boolean onCreated(
                ArrayList<SpenObjectBase> newObjectList,
                ArrayList<Rect> rectList,
                ArrayList<SpenContextMenuItemInfo> menuInfoList,
                ArrayList<Integer> menuIdList, int halfTransX, PointF point) {
            boolean result = false;

            // Does nothing while a request is in progress or when the list is empty.
            if ((newObjectList.size() > 0) && !recognizing) {
                // 判断当前画布中是否有笔迹
                int strokeNum = 0;
                ArrayList<SpenObjectBase> reqList = new ArrayList<>();
                // Non-stroke objects are left out of the request, and if none are strokes nothing
                // is sent.
                for (int i = 0; i < newObjectList.size(); ++i) {
                    if (newObjectList.get(i).getType() == SpenObjectBase.TYPE_STROKE) {
                        ++strokeNum;
                        reqList.add(newObjectList.get(i));
                    }
                }
                if (strokeNum <= 0) {
                    return false;
                }

                // Set before the request so that a second call during the request is turned away.
                recognizing = true;
                try {
                    // Any exception here, including when no engine was set up, clears recognizing
                    // again and shows a toast, and the method returns false.
                    textRecognition.request(reqList);
                    result = true;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    recognizing = false;
                    Toast.makeText(mContext, "SpenTextRecognition is not loaded.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    recognizing = false;
                    Toast.makeText(mContext, "SpenTextRecognition engine not loaded.", Toast.LENGTH_SHORT).show();
                }
            }

            return result;
        }

        // The remaining control callbacks take no action, and the menu and close callbacks report
        // false.
        @Override
        public boolean onMenuSelected(ArrayList<SpenObjectBase> arrayList, int i) {
            return false;
        }

        @Override
        public boolean onClosed(ArrayList<SpenObjectBase> arrayList) {
            return false;
        }

        @Override
        public void onObjectChanged(ArrayList<SpenObjectBase> arrayList) {

        }

        @Override
        public void onRotationChanged(float v, SpenObjectBase spenObjectBase) {

        }

        @Override
        public void onRectChanged(RectF rectF, SpenObjectBase spenObjectBase) {

        }
    };
}
