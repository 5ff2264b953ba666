/*
 * Loads a business logic XML file through the repository and gathers the JavaScript attached to
 * its tags into a flat list of function source strings, returned together with the logic's id.
 * Collection walks five sections in a fixed order: logic-load processing, form-load processing,
 * document value-setting methods, terminal value-setting actions and reaction rules. Each section
 * is walked recursively through its child tags by JavaScriptCollector. The resulting list
 * therefore follows section order first and then depth-first order within each section. A load
 * failure is passed to the use case callback's onError unchanged.
 */
package com.selberia.businesslogic.usecase;

import androidx.annotation.NonNull;

import com.selberia.businesslogic.UseCase;
import com.selberia.businesslogic.data.source.BusinessLogicDataSource;
import com.selberia.businesslogic.data.source.BusinessLogicRepository;
import com.selberia.businesslogic.model.AbsBusinessLogicXmlData;
import com.selberia.businesslogic.model.BusinessLogicXmlData;
import com.selberia.businesslogic.model.IBusinessLogicXmlData;
import com.selberia.businesslogic.model.TagJavaScriptData;

import java.util.ArrayList;
import java.util.UUID;

/**
 *
 * BusinessLogicを読み込み、そのIDと含まれるJavaScript関数の一覧を取得するユースケース
 *
 */
public class LoadBusinessLogic extends
        UseCase
                <LoadBusinessLogic.RequestValues,
                        LoadBusinessLogic.ResponseValue>
{
    /**
     * Set once in the constructor; each execution asks it for the file named in the request.
     */
    private final BusinessLogicRepository repository;
    public LoadBusinessLogic (@NonNull BusinessLogicRepository repository )
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues)
    {
        String businessLogicXmlFileName = requestValues.getBusinessLogicXmlFileName();

        repository.getBusinessLogic(
                businessLogicXmlFileName,
                new BusinessLogicDataSource.LoadBusinessLogicCallback() {

                    private void uniquifyFunctionName(
                            @NonNull TagJavaScriptData javaScriptData)
                    {
                        String currentName = javaScriptData.getJavaScriptFunctionName();
                        String currentFunction = javaScriptData.getJavaScriptFunction();
                        int index = currentName.indexOf( "(" );

                        if ( index == -1 ) {
                            return;
                        }

                        String tempName = currentName.substring(0, index).trim();
                        String uniqueName =
                            tempName + "_" + UUID.randomUUID().toString().replace("-", "" );
                        String newFunction = currentFunction.replace( tempName, uniqueName );

                        currentName = currentName.replace( tempName, uniqueName );
                        javaScriptData.setJavaScriptFunctionName(currentName );
                        javaScriptData.setJavaScriptFunction(newFunction);
                    }

                    private void uniquifyDuplicates(
                            @NonNull ArrayList<TagJavaScriptData> javaScriptFunctionList)
                    {
                        int size = javaScriptFunctionList.size();

                        // 先行する要素と等しい後続の要素は関数名を一意にする
                        for ( int i = 0; i < size - 1; ++i ) {
                            TagJavaScriptData javaScriptData1 = javaScriptFunctionList.get( i);
                            for ( int j = i + 1; j < size; ++j ) {
                                TagJavaScriptData javaScriptData2 = javaScriptFunctionList.get( j );
                                if ( javaScriptData1.equals( javaScriptData2 ) ) {
                                    uniquifyFunctionName(javaScriptData2);
                                }
                            }
                        }
                    }

                    // Keeps only the function source text, one string per TagJavaScriptData in
                    // list order; the function name field is not carried into the result.
                    private ArrayList<String> collectFunctionBodies(
                            ArrayList<TagJavaScriptData> javaScriptSourceList)
                    {
                        ArrayList<String> arrayList = new ArrayList<>();
                        for ( TagJavaScriptData javaScriptData : javaScriptSourceList ) {
                            arrayList.add(javaScriptData.getJavaScriptFunction());
                        }
                        return arrayList;
                    }

                    @Override
                    public void onBusinessLogicLoaded( BusinessLogicXmlData data)
                    {
                        // The id returned to the caller comes from the parsed XML, not from the
                        // file name in the request.
                        String businessLogicId = data.getId();

                        // ロジック・帳票の読み込み完了時に実行されるJS
                        ArrayList<TagJavaScriptData> javaScriptSourceList = new ArrayList<>();
                        // Declared with the raw JavaScriptCollector type, so one instance accepts
                        // the lists and single tags of differing tag types below without generic
                        // checks.
                        JavaScriptCollector jsCollecter =
                                new JavaScriptCollector<>();

                        // collectFromList returns early on a null or empty list, so a logic
                        // without this section adds nothing and the next section's entries follow
                        // directly.
                        jsCollecter.collectFromList(
                                data.getProcessAfterLogicLoadComplete(), javaScriptSourceList);

                        jsCollecter.collectFromList(
                                data.getProcessAfterFormLoadComplete(), javaScriptSourceList);

                        // 帳票への値設定のときのJS
                        jsCollecter.collectFromList(
                                data.getSetValueToDocumentMethods(), javaScriptSourceList);

                        // 端末画面への値設定のときのJS
                        jsCollecter.collectJavaScriptData(
                                data.getSetValueToTerminalActionsData(),
                                javaScriptSourceList);

                        // リアクションルール部分のJS
                        jsCollecter.collectJavaScriptData(data.getReactionRulesData(), javaScriptSourceList);

                        // Example: if logic-load processing holds script a and a reaction rule
                        // holds script b, functionList becomes [source of a, source of b].
                        ArrayList<String> functionList = collectFunctionBodies(
                                javaScriptSourceList);

                        ResponseValue rv = new ResponseValue( businessLogicId, functionList );
                        getUseCaseCallback().onSuccess(rv);
                    }

                    @Override
                    public void onBusinessLogicNotAvailable(Exception e)
                    {
                        getUseCaseCallback().onError( e );
                    }
                }
        );
    }

    /**
     *
     * タグデータとその子タグから、JavaScriptのデータを再帰的に収集する
     *
     * @param <T> 収集対象のタグデータの型
     *
     */
    private static final class JavaScriptCollector<T extends AbsBusinessLogicXmlData>
    {

        /**
         * Depth-first pre-order walk: a tag's own JavaScript entries are appended before any of
         * its descendants' entries, and a null tag is ignored so optional sections can be passed
         * in directly.
         */
        public void collectJavaScriptData (
                T source, ArrayList<TagJavaScriptData> arrayList )
        {
            if ( source == null ) {
                return;
            }

            // このタグに属するJavaScriptのデータを全て取得する
            arrayList.addAll( source.getJavaScriptDataList() );

            ArrayList<IBusinessLogicXmlData> childTagList = source.getAllChildTagData();

            // A null or empty child list ends the recursion at this tag.
            if ( childTagList == null || childTagList.size() == 0 ) {
                return;
            }

            for ( IBusinessLogicXmlData data : childTagList ) {
                // Children that are not AbsBusinessLogicXmlData are skipped together with their
                // whole subtrees.
                if ( data instanceof AbsBusinessLogicXmlData ) {
                    // The cast to T is unchecked and erased at run time, so any
                    // AbsBusinessLogicXmlData child is accepted whatever T is.
                    collectJavaScriptData( (T) data, arrayList );
                }
            }
        }

        /**
         * Applies collectJavaScriptData to each element in order; null or empty input leaves
         * resultList unchanged.
         */
        public void collectFromList (
                ArrayList<T> arrayList, ArrayList<TagJavaScriptData> resultList )
        {
            if ( arrayList == null || arrayList.size() == 0 ) {
                return;
            }

            for ( T data : arrayList ) {
                collectJavaScriptData( data, resultList );
            }
        }
    }

    public final static class RequestValues implements UseCase.RequestValues
    {
        /**
         * Passed as is to the repository as the key to load.
         */
        private final String businessLogicXmlFileName;

        public RequestValues (
                @NonNull String businessLogicXmlFileName )
        {
            this.businessLogicXmlFileName = businessLogicXmlFileName;
        }

        public String getBusinessLogicXmlFileName ()
        {
            return businessLogicXmlFileName;
        }
    }

    public final static class ResponseValue implements UseCase.ResponseValue
    {
        private String businessLogicId;
        private ArrayList<String> javaScriptFunctions;

        public ResponseValue (
                @NonNull String businessLogicId,
                @NonNull ArrayList<String> funcitons )
        {
            this.businessLogicId = businessLogicId;
            this.javaScriptFunctions = funcitons;
        }

        public String getBusinessLogicId ()
        {
            return businessLogicId;
        }

        /**
         * Returns the stored list reference itself, so changes made by the caller are seen by
         * every other holder of this response.
         */
        public ArrayList<String> getJavaScriptFunctions ()
        {
            return javaScriptFunctions;
        }
    }
}
