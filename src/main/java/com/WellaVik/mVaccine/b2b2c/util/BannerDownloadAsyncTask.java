package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.WellaVik.mVaccine.b2b2c.BuildInfo;
import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 전달 받은 URL로 접속, 이미지를 다운로드 한다.
 * 다운로드된 이미지를 비트맵 객체로 전환시킨다.
 * 1개의 이미지를 다운받을 때에도 List를 이용한다.
 *
 * - 지금과 같은 경우는 doInBackground() 메소드의 파라미터 타입이 String이며, execute() 역시 String을 사용함.
 */
public final class BannerDownloadAsyncTask extends AsyncTask<String, Integer, List> {

    private InputStream inputStream = null;
    private Bitmap bitmap = null;
    private HttpURLConnection connection = null;
    private int responseCode = -1;

    private static String TAG = "";

    private BannerCallback callback = null;
    private String baseUrl = "";
    private String key = "";
    private Context context;

    public BannerDownloadAsyncTask(Context context, String key, BannerCallback callback) {
        this.callback = callback;
        this.key = key;
        this.context = context;
    }

    /**
     * 실질적으로 Http통신을 진행하는 부분
     * doinbackground-의 매개변수
     * @param paths Http요청경로
     * @return 여기서 만들어진 결과값은 onPostExecute 메소드에서 완료처리를 하기 위해 파라미터로 넘겨주게 된다.
     */
    private Bitmap downloadBitmap(String paths) {
        try {
            URL url = new URL(baseUrl + paths);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            responseCode = connection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                VLog.log(TAG, BuildInfo.unmask("") + paths);
            } else {
                VLog.log(TAG, BannerItem.decode("") + paths);
                return null;
            }
        } catch (IOException e) {
            VLog.log(TAG, BuildInfo.unmask(""));
            if( connection != null )
                connection.disconnect();
            return null;
        }
        return bitmap;
    }


    private boolean saveBitmap(Bitmap b, String name){
        // 다운로드에 실패한 이미지는 저장하지 않는다.
        if (b == null)
            return false;

        boolean isSuccess = false;
        // TODO: 그리고 이거는 왜 있지?
        File file = new File( context.getCacheDir().getAbsolutePath() + "" + name);

        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);

            // TODO: 압축코드?
            b.compress(Bitmap.CompressFormat.PNG, 90, fos);

            fos.close();
            isSuccess = true;
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * 작업스레드 시작 전에 UI를 변경할 필요가 있을때 여기서 작업을 한다.
     * 꼭 필요한 것은 아니다.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 이미지를 다운로드하고 캐시 디렉터리에 저장한다.
     * @param params 다운로드할 이미지 경로들
     * @return 다운로드된 비트맵 리스트
     */
    @Override
    protected List doInBackground(String... params) {
        int quantity = params.length; //uri리스트
        List result = new ArrayList();

        for (int i=0; i<quantity; i++) {
            Bitmap bitmap = downloadBitmap(params[i]);
            result.add(bitmap);

            if (saveBitmap(bitmap, params[i])) {
                VLog.log(TAG, BannerItem.decode("") + params[i]);
            } else {
                VLog.log(TAG, BuildInfo.unmask("") + params[i]);
            }
        }

        return result;
    }

    /**
     * doInBackground 메소드가 종료되면 실행된다.
     * 마지막에 실행되는 부분
     * @param result 다운로드 작업이 완료된 비트맵 이미지를 가져오게 된다.
     */
    @Override
    protected void onPostExecute(List result) {
        super.onPostExecute(result);

        if (result.size() > 0) {
            // 다운로드된 이미지를 콜백으로 전달
            callback.onSetBannerImage(key, result);
        }
    }

    // 진행 상태는 표시하지 않는다.
    @Override
    protected void onProgressUpdate(Integer... progress) {

    }
}
