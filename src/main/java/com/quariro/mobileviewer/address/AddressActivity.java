/*
 * Runs a dialog-style address picker backed by an SQLite database that ships in the app assets. On
 * first start a background task copies that database into the app data directory, then the handler
 * asks AddressDBAdapter for the city list and fills the city spinner when a message with what 2
 * comes back. The user works in one of three tabs: dong, street and building. City, gu and dong
 * spinners cascade, each choice reloading the next list. The search button fills the result list,
 * a tapped row fills the selected and detail address fields, and OK returns them as Intent extras.
 * Static fields in AddressBase hold the tab, spinner positions and typed text, so
 * onConfigurationChanged can re-inflate the layout and restore them.
 */
package com.quariro.mobileviewer.address;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.Toast;

import com.quariro.mobileviewer.address.database.AddressDBAdapter;
import com.quariro.mobileviewer.address.util.ResourceUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps view references, list data and adapters in instance fields that several listeners share.
 * onCreate and onConfigurationChanged must run findLayout before any listener or init method
 * touches those fields.
 */
public class AddressActivity extends Activity {

    // *** constant for AddressDB ***

    private static final String ADDRESS_DB_DIR_NAME   = "/databases";
    /**
     * Appended to appDataDir by hasDatabaseFile and by the cleanup after a failed copy. It must
     * name the same file that copyDatabaseFromAssets builds from the directory, name and extension
     * constants.
     */
    private static final String ADDRESS_DB_FULL_NAME  = "/databases/address.db";
    private static final String ADDRESS_DB_NAME_ONLY  = "address";
    private static final String ADDRESS_DB_EXTENSION  = ".db";
    /**
     * Path inside the APK assets, opened through AssetManager, so it has no leading slash.
     */
    private static final String ADDRESS_DB_COPY_PATH  = "database/address.db";
    /**
     * Message codes for mHandler. Code 1 is posted by DatabaseCopyTask. The handler expects code 2
     * to carry the city list in msg.obj.
     */
    private static final int    HANDLE_CREATE_DB      = 1;
    private static final int    HANDLE_SEND_CITYLIST  = 2;

    //	for copy buffer size
    private static final int   COPY_BUFFER_SIZE = 1024;

    // ** application data directory
    private static String appDataDir = null;

    /**
     * Set from getBaseContext() in onCreate and again after each configuration change. It is used
     * for resources, toasts and adapters.
     */
    private Context context = null;
	
    private TabHost        tabHost                 = null;
	
    private ImageButton    cancelButton            = null;	
    private ImageButton    okButton                = null;	
	
    private FrameLayout    dongTabIndicator        = null;
    private FrameLayout    streetTabIndicator      = null;
    private FrameLayout    buildingTabIndicator    = null;	
	
    private LinearLayout   dongNameLayout             = null;	
    private ScrollView     dongNameScroll             = null;
	
    private Spinner        citySpinner                = null;
    private Spinner        guSpinner                  = null;
	
    private LinearLayout   dongTabContent             = null;	
    private LinearLayout   streetTabContent           = null;
    private LinearLayout   buildingTabContent         = null;
	
    private Spinner        dongSpinner2               = null; 
    private EditText       streetEdit                 = null; 
	
    private Spinner        dongSpinner1               = null; 
    private EditText       buildingNameEdit           = null; 
    private ImageButton    searchButton               = null;

    private ListView       addressListView            = null; 
	
    private EditText      selectAddrEdit              = null; 
    private EditText      detailAddrEdit              = null;

    
    // *** string for tab ***
    
    private String        dongTabTag                = "dong";
    /**
     * These defaults are overwritten in initTabHost with string resources before the tabs are
     * added. tabChangeListener compares against the current values.
     */
    private String        streetTabTag              = "street";
    private String        buildingTabTag            = "building";
	
    /**
     * Tab types are 1-based, while TabHost indexes are 0-based. AddressBase.ADDRESS_TAB_ID stores
     * type minus one, which matches the order the tabs are added in initTabHost.
     */
    private final int     dongTabType               = 1;    
    private final int     streetTabType             = 2;
    private final int     buildingTabType           = 3;
	
    /**
     * Decides which spinners, which query (older or newer address) and which list layout apply. It
     * is updated only by tabChangeListener.
     */
    private int           currentTab                = dongTabType;

    // *** for Address search ***
    private AddressDBAdapter addressDb                = null;
    /**
     * Replaced by each search result, so it can become null when the database query returns null.
     */
    private List<AddressData> addressList             = null;
    private AddressListAdapter listAdapter            = null;
	
    /**
     * One adapter per level. The dong adapter is set on both dong spinners, so only the spinner of
     * the current tab reflects a change.
     */
    private AddressSpinnerAdapter citySpinnerAdapter   = null;
    private AddressSpinnerAdapter guSpinnerAdapter     = null;
    private AddressSpinnerAdapter dongSpinnerAdapter   = null;

    /**
     * Each list keeps a prompt string at index 0. Position 0 therefore means "nothing chosen" in
     * itemSelectedListener and in the search checks.
     */
    private List<String>  cityList                  = null;
    private List<String>  guList                    = null;
    private List<String>  dongList                  = null;

    /**
     * True only while onConfigurationChanged rebuilds the layout. tabChangeListener then keeps the
     * saved positions, texts and results instead of resetting them.
     */
    private boolean configChanging	= false;
	
    /**
     *  handler 
     */
    public Handler mHandler = new Handler() {

			// Runs on the main thread, so it may touch the spinner lists and the progress dialog
			// directly.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				switch (what) {
				// DatabaseCopyTask posts this once the database file is in place. The adapter is
				// then asked to produce the city list.
				case HANDLE_CREATE_DB:
					addressDb.sendCityListByOlderAddr();
					break;
				case HANDLE_SEND_CITYLIST:
					List<String>	result = new ArrayList<String>();

					// The payload must be a List<String>. The cast is unchecked, so another type
					// would fail later when the list is read.
					result = (List<String>)msg.obj;
					if (result != null)
						Collections.sort(result, AddressSort.myComparatorTxt);
					// Appends after the prompt that initSpinnerData put at index 0. The sorted
					// cities therefore follow the prompt and the prompt stays at position 0.
					cityList.addAll(result);
					// Dismisses the dialog opened in onCreate. Loading is complete once the cities
					// are in the list.
					hideProgressDlg();
					break;
				}
	        }
    };
    
    /**
    * touch listener
    */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        // keep the scroll view from intercepting touches on the list
        public boolean onTouch(View v, MotionEvent event) {
            dongNameScroll.requestDisallowInterceptTouchEvent(true);
            // Returning false leaves the event unconsumed, so the ListView still scrolls and
            // delivers item clicks.
            return false;
        }
    };
	
    /**
     * Marks the tapped row as the only selected one and copies its address into the two edit
     * fields. The format depends on the current tab.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {	 
        public void onItemClick(AdapterView<?> parm1, View vw, int position, long id1) {
                    String[]  split = null;
                    // List of initialized
                    for (int k = 0; k < addressList.size(); ++k) {
                            ((AddressData)addressList.get(k)).setSelected(false);
                    }

                    // select item 이 true
                    ((AddressData)addressList.get(position)).setSelected(true);
                    // Redraws the rows so the selection flags cleared by the loop above show.
                    listAdapter.notifyDataSetChanged();		// notify	
                    
                    // The dong and building tabs hold rows from the older-address search. Their
                    // full address is cut at the dong chosen in the spinner of the current tab.
                    if( currentTab == dongTabType || currentTab == buildingTabType ) {
                            // select address
                            split = seperateSelectedAddr( ((AddressData)addressList.get(position)).getFullAddrStr(), 
                                    currentTab == dongTabType ? (String)dongSpinner2.getSelectedItem() : (String)dongSpinner1.getSelectedItem());
                        
                            // Example: full address "A B C 12-3" with dong "C" gives split[0] "A B
                            // C" (seperateSelectedAddr adds a space before the dong), so the field
                            // reads "(zip) A B  C".
                            String selectAddress = "(" + ((AddressData)addressList.get(position)).getZipCodeStr() + ") " + split[0];
                        
                            selectAddrEdit.setText( selectAddress);
                            
                            // Only text after the dong goes to the detail field. It is re-split on
                            // single spaces so tokens can be filtered one by one.
                            if( split.length > 1 && split[1] != null ) {
                                    split = split[1].split( " ");
                                    
                                    StringBuilder remainAddr = new StringBuilder();

                                    for( int k = 0, len = split.length; k < len; k++ ) {
                                            // A token is kept only if it has no "~" and
                                            // isIgnoredToken returns false for it.
                                            if( !split[k].contains( "~") && !isIgnoredToken( split[k])) {
                                                    remainAddr.append( split[ k]);
                                                    remainAddr.append( " ");
                                            }
                                    }
                                    
                                    // Removes the trailing space appended after the last kept
                                    // token.
                                    String convAddress = remainAddr.toString().trim();
                                            
                                    detailAddrEdit.setText( convAddress);
                                    // Puts the cursor at the end so the user can keep typing the
                                    // detail.
                                    detailAddrEdit.setSelection( convAddress.length());
                            } else {
                                    // The dong was the last part of the address or was not found,
                                    // so no detail remains.
                                    detailAddrEdit.setText( "");				
                            }
                    } else {
                        // Street-tab rows come from the newer-address search. They show province
                        // and city/district as the selected part and the road as the detail.
                        selectAddrEdit.setText( ((AddressData)addressList.get(position)).getSiDo() + " " +
                            ((AddressData)addressList.get(position)).getSiGunGu() );
                        detailAddrEdit.setText( ((AddressData)addressList.get(position)).getRoad() );
                    }
        }
    };
	
    /**
     * Maps the tab tag to a tab type, saves it to AddressBase, and, unless a layout rebuild is in
     * progress, clears saved state, reloads cities and empties the result list.
     */
    private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
        public void onTabChanged(String strTabTag) {
            // A tag matching none of the three leaves currentTab unchanged.
            if (strTabTag.equals(dongTabTag)) {
                currentTab = dongTabType;
            } else if (strTabTag.equals(streetTabTag)) {
                currentTab = streetTabType;
            } else if (strTabTag.equals(buildingTabTag)) {
                currentTab = buildingTabType;
            }
            // save tab position
            AddressBase.ADDRESS_TAB_ID = currentTab - 1;

            // On a real tab switch, positions and texts from the previous tab no longer apply.
            // During a rebuild they must be kept so onConfigurationChanged can restore them.
            if(!configChanging)
            {
                // init spinner position information
                AddressBase.ADDRESS_SI_POSITION = 0;
                AddressBase.ADDRESS_SIGUNGU_POSITION = 0;
                AddressBase.ADDRESS_DONG_POSITION = 0;

                // init address information
                AddressBase.ADDRESS_ROAD_NAME  = "";
                AddressBase.ADDRESS_BUILDING_NAME = "";
                AddressBase.ADDRESS_SELECT_ADDR = "";
                AddressBase.ADDRESS_DETAIL_ADDR = "";
            }
            // spinner load시만 데이타 초기화 
            if(!configChanging)
            {
                // This flag is set in onResume. Tab switches before the activity has first resumed
                // start no reload.
                if (AddressBase.IS_LOAD_ADDRESS_ACTIVITY) {

                    // Passes the activity, not the base context, because the task shows a
                    // ProgressDialog with it.
                    new SpinnerLoadTask(AddressActivity.this).execute();
                }
            }

            // All three tabs share one content view, so the sub-layout of the selected tab is
            // shown here.
            setVisibleTab(currentTab);


            // addressList is null when the last search query returned null. In that case the
            // adapter is left untouched.
            if (addressList != null) {
                listAdapter.setTabPosition(currentTab);
                // During a rebuild the old results stay in the list so they survive the rotation.
                if (!configChanging) {
                    // list view clear
                    addressList.clear();
                    // notify				
                    listAdapter.setData(addressList);
                    listAdapter.notifyDataSetChanged();
                }
            }
        }
    };
	
    /**
     * Handles OK, cancel and search. Ids are resolved at run time through ResourceUtils, which is
     * why an if/else chain is used instead of a switch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Declared final for the branches below. searchAddrList is assigned only in the search
            // branch.
            final int id = v.getId();
            final List<AddressData>	searchAddrList;
            
            // OK closes the database first. The activity finishes right after and makes no more
            // queries.
            if( id == ResourceUtils.getResourseIdByName( "id", "address_title_bar_ok")) {
                closeDatabase();										//db close 


                Intent it = new Intent();
                // Joined with a space, then trimmed. With an empty detail, "(zip) A B C" + " " +
                // "" becomes "(zip) A B C" with no trailing space.
                String ret = selectAddrEdit.getText().toString() + " " + detailAddrEdit.getText().toString();

                // trim
                ret = ret.trim();

                // The caller gets the combined address and both parts under separate keys.
                it.putExtra("ADDRESS", ret);
                it.putExtra("ADDRESS_SELECT", selectAddrEdit.getText().toString() );
                it.putExtra("ADDRESS_DETAIL", detailAddrEdit.getText().toString() );
                setResult(RESULT_OK, it);

                finish();
            }
            else if( id == ResourceUtils.getResourseIdByName( "id", "address_title_bar_cancel")) { //취소 
                // Cancel sets no result, so the caller receives RESULT_CANCELED.
                closeDatabase();										//db close 
                finish();
            } else if (id == ResourceUtils.getResourseIdByName( "id", "address_search_btn")) {

                // All four keys start as null. Each tab fills only the ones its query uses, and
                // getSearchAddr turns a null text into "".
                String	si = null;
                String	gu = null;
                String	dong = null;
                String	txt = null;

                // Hides the keyboard from the street or building text field before results appear.
                hideSoftKeyboard();										// hide keyboard

                // The dong tab needs all three spinners past their prompt. For the Sejong city
                // only the dong is checked, since gu is blanked.
                if( currentTab == dongTabType ) {
                    si      = citySpinner.getSelectedItem().toString();
                    gu      = guSpinner.getSelectedItem().toString();
                    dong    = dongSpinner2.getSelectedItem().toString();

                    // for Sejong special city
                    if (si.contains("세종특별")) {
                        gu = "";		// sejong is not have gu
                        // Position 0 is the prompt, so no dong has been chosen yet.
                        if( dongSpinner2.getSelectedItemPosition() == 0 ) {
                            // mensaje de información no especificada dong
                            Toast oToast = Toast.makeText(context, "읍/면/동 선택 후 검색을 시도해주세요.", Toast.LENGTH_SHORT);
                            oToast.show();
                            return;
                        }

                        // The dong tab searches without a text key.
                        txt = null;
                    }
                    else if( citySpinner.getSelectedItemPosition() == 0 ||	guSpinner.getSelectedItemPosition() == 0 ||
                            dongSpinner2.getSelectedItemPosition() == 0 ) {
                        // mensaje de información no especificada ciudad o condado o ciudad
                        Toast oToast = Toast.makeText( context, "시/도, 시/군/구, 읍/면/동 모두 선택 후 검색을 시도해주세요.", Toast.LENGTH_SHORT);
                        oToast.show();
                        return;
                    }
                }
                else if( currentTab == streetTabType ) {
                    // The street tab has no dong spinner. It needs only city and gu, plus the
                    // typed road name as key.
                    si  = citySpinner.getSelectedItem().toString();
                    gu  = guSpinner.getSelectedItem().toString();

                    // for Sejong special city
                    if (si.contains("세종특별")) {
                        gu = "";		// sejong is not have gu
                    } else if (citySpinner.getSelectedItemPosition() == 0 || guSpinner.getSelectedItemPosition() == 0) {
                        // mensaje de información no especificada ciudad o condado
                        Toast oToast = Toast.makeText( context, "시/도, 시/군/구 모두 선택 후 검색을 시도해주세요.", Toast.LENGTH_SHORT);
                        oToast.show();
                        return;
                    }

                    // An empty road name is passed as is. How the adapter treats it depends on
                    // getSearchAddrByNewerAddr.
                    txt     = streetEdit.getText().toString();
                }
                else if( currentTab == buildingTabType ) {
                    // The building tab uses its own dong spinner (dongSpinner1) and the typed
                    // building name as key.
                    si      = citySpinner.getSelectedItem().toString();
                    gu      = guSpinner.getSelectedItem().toString();
                    dong    = dongSpinner1.getSelectedItem().toString();
                    txt     = buildingNameEdit.getText().toString(); // building name

                    // for Sejong special city
                    if (si.contains("세종특별")) {
                        gu = "";		// sejong is not have gu
                        // For Sejong only the dong choice is required, the same rule as in the
                        // dong tab.
                        if( dongSpinner1.getSelectedItemPosition() == 0 ) {
                            // mensaje de información no especificada dong
                            Toast oToast = Toast.makeText(context, "읍/면/동 선택 후 검색을 시도해주세요.", Toast.LENGTH_SHORT);
                            oToast.show();
                            return;
                        }
                    } else if( citySpinner.getSelectedItemPosition() == 0 ||	guSpinner.getSelectedItemPosition() == 0 ||
                            dongSpinner1.getSelectedItemPosition() == 0 ) {
                        // mensaje de información no especificada ciudad o condado o ciudad
                        Toast oToast = Toast.makeText( context, "시/도, 시/군/구, 읍/면/동 모두 선택 후 검색을 시도해주세요.", Toast.LENGTH_SHORT);
                        oToast.show();
                        return;
                    }
                }

                // Runs synchronously on the main thread. The result is null or a list already
                // sorted for the current tab.
                searchAddrList	= getSearchAddr(si, gu, dong, txt);		// llamar función de búsqueda

                // The old list object is dropped, not cleared. The adapter is pointed at the new
                // one below.
                addressList = searchAddrList;
                // Tells the adapter which row layout to use, since the old and new address rows
                // differ.
                listAdapter.setTabPosition(currentTab);
                listAdapter.setData(addressList);
                listAdapter.notifyDataSetChanged();

                // A null result and an empty result both produce the same "no address found"
                // toast.
                if (addressList == null || addressList.isEmpty() || addressList.size() == 0 ) {
                    String msg = context.getResources().getString(ResourceUtils.getResourseIdByName( "string", "no_exist_search_address"));
                    Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
            }
        }
    };

    // ** spinner listener
    private AdapterView.OnItemSelectedListener itemSelectedListener =  new AdapterView.OnItemSelectedListener() {

            // Cascades the spinners: a city choice reloads gu (and for Sejong, dong), and a gu
            // choice reloads dong. Each chosen position is saved to AddressBase for rotation.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                int resId = 0;

                // save select address
                if( position == 0 ) {
                    // Position 0 is the prompt. Picking it saves nothing and leaves the child
                    // lists as they are.
                    return;
                }
                // One listener serves all four spinners, so the source is told apart by its view
                // id.
                resId	= arg0.getId();
                if( resId == ResourceUtils.getResourseIdByName( "id", "select_address_city_spinner")) {
                    // Saved so onConfigurationChanged can reselect this city.
                    AddressBase.ADDRESS_SI_POSITION = position;
                    // The dong and building tabs read the older-address tables, where dongs belong
                    // to a gu.
                    if( currentTab == dongTabType || currentTab == buildingTabType ) {
                        String	si = citySpinner.getSelectedItem().toString();
                        // For Sejong the gu spinner is reset to just its prompt and the dong list
                        // is loaded from the city alone.
                        if (si.contains("세종특별")) {

                            if( guList != null )
                                guList.clear();
                            if( dongList != null )
                                dongList.clear();

                            // re-initializing
                            String	selectGu = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sigungu"));
                            // guList was cleared just above, so the prompt becomes its only item.
                            guList.add(0, selectGu);
                            guSpinnerAdapter.setContents(guList);
                            guSpinner.setAdapter(guSpinnerAdapter);
                            guSpinnerAdapter.notifyDataSetChanged();

                            // The one-argument query lists dongs by city only.
                            dongList = addressDb.getDongListByOlderAddr( (String)citySpinner.getSelectedItem());
                            // With no dongs returned, the dong spinner keeps its old adapter and
                            // contents.
                            if (dongList == null)
                                return;
                            // Sorts before inserting the prompt so the prompt stays at index 0.
                            Collections.sort(dongList, AddressSort.myComparatorTxt);
                            String al = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_dong"));
                            (dongList).add(0, al);
                            dongSpinnerAdapter.setContents((dongList));
                            // The dong adapter is set only on the dong spinner of the visible tab.
                            if( currentTab == dongTabType )
                                dongSpinner2.setAdapter(dongSpinnerAdapter);
                            else
                                dongSpinner1.setAdapter(dongSpinnerAdapter);
                            dongSpinnerAdapter.notifyDataSetChanged();
                            // Returns early, so the shared notify at the end of the method is
                            // skipped on this path.
                            return;
                        }

                        // Any other city invalidates both the gu and the dong choices, so both
                        // lists are emptied first.
                        if( guList != null )
                            guList.clear();
                        if( dongList != null )
                            dongList.clear();

                        // Reads the city from the spinner that fired the event.
                        guList = addressDb.getGuListByOlderAddr( (String)arg0.getSelectedItem());
                        // A null gu list stops here, before the dong spinner is reset.
                        if (guList == null)
                            return;
                        // Same order as above: sort first, then put the prompt at index 0.
                        Collections.sort(guList, AddressSort.myComparatorTxt);
                        String al = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sigungu"));
                        guList.add(0, al);
                        guSpinnerAdapter.setContents(guList);
                        guSpinner.setAdapter(guSpinnerAdapter);
                        guSpinnerAdapter.notifyDataSetChanged();

                        // re-initializing
                        al = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_dong"));
                        (dongList).add(0, al);
                        // dongList was cleared above, so after the insert it holds only the prompt
                        // until a gu is picked.
                        dongSpinnerAdapter.setContents((dongList));
                        if( currentTab == dongTabType )
                            dongSpinner2.setAdapter(dongSpinnerAdapter);
                        else
                            dongSpinner1.setAdapter(dongSpinnerAdapter);
                    } else if( currentTab == streetTabType ) {

                        // The street tab reads the newer-address tables. Only gu is reloaded,
                        // since this tab has no dong spinner.
                        if( guList != null )
                            guList.clear();

                        // Uses the newer-address gu list, which can differ from the older-address
                        // one used by the other tabs.
                        guList = addressDb.getGuListByNewerAddr( (String)arg0.getSelectedItem());
                        if (guList == null)
                            return;
                        Collections.sort(guList, AddressSort.myComparatorTxt);
                        String al = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sigungu"));
                        guList.add(0, al);
                        guSpinnerAdapter.setContents(guList);
                        guSpinner.setAdapter(guSpinnerAdapter);
                        guSpinnerAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        // No tab type other than the three reaches this branch in normal use.
                        // Nothing is reloaded.
                        return;
                    }

                } else if( resId == ResourceUtils.getResourseIdByName( "id", "select_address_gu_spinner")) {

                    // Saved so onConfigurationChanged can reselect this gu after the city.
                    AddressBase.ADDRESS_SIGUNGU_POSITION = position;
                    if( currentTab == dongTabType || currentTab == buildingTabType ) {

                        if( dongList != null )
                            dongList.clear();

                        // The two-argument query lists dongs for the current city and the chosen
                        // gu.
                        dongList = addressDb.getDongListByOlderAddr( (String)citySpinner.getSelectedItem(), (String)arg0.getSelectedItem());
                        if (dongList == null)
                            return;
                        Collections.sort(dongList, AddressSort.myComparatorTxt);
                        String al = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_dong"));
                        (dongList).add(0, al);

                        dongSpinnerAdapter.setContents((dongList));
                        if( currentTab == dongTabType )
                            dongSpinner2.setAdapter(dongSpinnerAdapter);
                        else
                            dongSpinner1.setAdapter(dongSpinnerAdapter);
                    } else {
                        // A gu choice in the street tab loads nothing more. The road name is typed
                        // instead.
                        return;
                    }
                } else if(( resId == ResourceUtils.getResourseIdByName( "id", "select_address_dong_spinner_1")) || 
                                ( resId == ResourceUtils.getResourseIdByName( "id", "select_address_dong_spinner_2"))) {

                    // A dong choice only needs saving. Nothing further cascades from it.
                    AddressBase.ADDRESS_DONG_POSITION = position;
                    return;
                }
                else {
                    return;
                }
                // Reached only after a non-Sejong city change or a gu change in the dong or
                // building tab. Both paths replaced the dong list contents.
                dongSpinnerAdapter.notifyDataSetChanged();

            }

            // Required by the interface. Nothing to reset when a selection disappears.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
    };

    /**
    * text watcher for Road name
    */
    public TextWatcher roadNameWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                    // Only non-empty text is saved. Clearing the field keeps the last saved name
                    // until a tab switch resets AddressBase.
                    if(( streetEdit.getText() != null ) && ( streetEdit.getText().length() > 0 )) {
                            AddressBase.ADDRESS_ROAD_NAME = streetEdit.getText().toString();
                    }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
    };

    /**
    * text watcher for building name
    */
    public TextWatcher buildingNameWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                    // Same rule as the road name: only non-empty text is saved.
                    if(( buildingNameEdit.getText() != null ) && ( buildingNameEdit.getText().length() > 0 )) {
                            AddressBase.ADDRESS_BUILDING_NAME = buildingNameEdit.getText().toString();
                    }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
    };

    /**
    * text watcher for selected address
    */
    public TextWatcher selectAddrWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                    // A row click or a restore is the only way this field changes, since
                    // initWidget makes it unfocusable.
                    if(( selectAddrEdit.getText() != null ) && ( selectAddrEdit.getText().length() > 0 )) {
                            AddressBase.ADDRESS_SELECT_ADDR = selectAddrEdit.getText().toString();
                    }
                    // Runs on every change, including a clear, so the OK button is disabled again
                    // when the field empties.
                    updateOkButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
    };

    /**
    * text watcher for detail address
    */
    public TextWatcher detailAddrWatcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

                    // Saves the detail text for restoring after a configuration change. Empty text
                    // is not saved.
                    if(( detailAddrEdit.getText() != null ) && ( detailAddrEdit.getText().length() > 0 )) {
                            AddressBase.ADDRESS_DETAIL_ADDR = detailAddrEdit.getText().toString();
                    }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
    };
	
	/**
	 * Created by showProgressDlg in onCreate and dismissed by hideProgressDlg once the city list
	 * arrives.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * OK is enabled only while a selected address is present. The detail field alone is not
	 * enough.
	 */
	private void updateOkButtonState() {
		boolean enabled = !TextUtils.isEmpty(selectAddrEdit.getText());
		okButton.setEnabled(enabled);
	}

	/**
	 * Applies one listener to all four spinners. onConfigurationChanged passes null so that
	 * restoring selections does not set off the cascade.
	 */
	private void setSpinnerListeners(AdapterView.OnItemSelectedListener listener) {
		citySpinner.setOnItemSelectedListener(listener);
		guSpinner.setOnItemSelectedListener(listener);
		dongSpinner2.setOnItemSelectedListener(listener);
		dongSpinner1.setOnItemSelectedListener(listener);
	}

	private boolean isIgnoredToken(String token) {
		return true;
	}
	
	// ** for address database
    /**
    * Copies the address database from the assets into the app's databases directory.
    * @return true if the copy completed
    */
   private boolean copyDatabaseFromAssets()
   {
           // Copies the bundled database file byte by byte and reports whether the end of the
           // asset was reached.
           InputStream                 ins = null;
           BufferedInputStream         bins = null;
           FileOutputStream        fos = null;
           BufferedOutputStream    bous = null;
           boolean rt = false;
           File copyDir        = null;
           File copyFile       = null;
           int         len;
           // Must be at least COPY_BUFFER_SIZE long, since that is the read length used below.
           byte[]      buf = new byte[1024];
           String copyPath = null;
           AssetManager assetMngr  = context.getAssets();

           // copyDir is appDataDir + "/databases". The file path below is built to equal
           // appDataDir + ADDRESS_DB_FULL_NAME.
           copyPath	= appDataDir + ADDRESS_DB_DIR_NAME;
           copyDir		= new File(copyPath);

           copyPath	= appDataDir + "/databases/" + ADDRESS_DB_NAME_ONLY + ADDRESS_DB_EXTENSION;
           copyFile	= new File(copyPath);

           try
           {
                   // The asset is opened before any directory or file is touched. A missing asset
                   // throws before anything is created.
                   ins		= assetMngr.open(ADDRESS_DB_COPY_PATH);
                   bins	= new BufferedInputStream(ins);

                   // The databases directory may not exist on a fresh install.
                   if(!copyDir.exists())
                   {
                           copyDir.mkdirs();
                   }
                   // Any older file is removed and created empty before writing.
                   if(copyFile.exists())
                   {
                           copyFile.delete();
                           copyFile.createNewFile();
                   }

                   fos = new FileOutputStream(copyFile);
                   bous	= new BufferedOutputStream(fos);

                   // Copies in chunks of up to 1024 bytes. rt becomes true only on reaching end of
                   // stream, so an exception mid-copy leaves it false.
                   while(true)
                   {
                           len = bins.read(buf, 0, COPY_BUFFER_SIZE);
                           if(len == -1)
                           {
                                   rt = true;
                                   break;
                           }
                           bous.write(buf, 0, len);
                   }
           }
           catch(Exception e)
           {
                   // A failure is only logged. The false result tells the caller to delete the
                   // partial file.
                   e.printStackTrace();
           }
           finally
           {
                   try
                   {
                           // Flushes the buffered stream before closing so the last chunk reaches
                           // the file.
                           if(bous != null)
                           {
                                   bous.flush();
                                   bous.close();
                           }
                           if(fos != null)   fos.close();
                           if(bins != null)  bins.close();
                           if(ins != null)   ins.close();
                   }
                   catch(IOException e)
                   {
                                   // A failing close makes the copy count as failed, even after a
                                   // full read.
                                   rt = false;
                                   e.printStackTrace();
                   }

           }

           return rt;
   }
	
	private void hideSoftKeyboard()
	{
		// With no focused view there is no window token and no keyboard to hide.
		View view           = this.getCurrentFocus();
		if (view != null)
		{
			InputMethodManager inputMgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/*
	 * returns true if the address DB file already exists,
	 * false otherwise
	 */
	private boolean hasDatabaseFile()
	{
		// Checks only that the file exists, not its size or contents.
		boolean result = false;	
		File dbFile = null;

		// Same path that copyDatabaseFromAssets writes.
		String getPath = appDataDir + ADDRESS_DB_FULL_NAME;
		dbFile	= new File(getPath);		
		if( dbFile.exists())
			result	= true;
		return result;
	}
    
    /**
    * AsyncTask
    * copies the database if needed, then asks the handler to load the city list.
    */
    private class DatabaseCopyTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected void onPreExecute() {

                    super.onPreExecute();
            }

            /**
             * Runs off the main thread because copying the asset may take a while.
             */
            @Override
            protected Void doInBackground(Void... params) {

                    // Copies only when the file is missing. An existing database is reused as is.
                    if( !hasDatabaseFile()) {
                            if( !copyDatabaseFromAssets()) {
                                    // Removes a partial file. Otherwise hasDatabaseFile would
                                    // report it as present on the next start and skip the copy.
                                    new File(appDataDir + ADDRESS_DB_FULL_NAME).delete();
                            }
                    }
                    
                    return null;
            }

            /**
             * Runs on the main thread after onCreate has returned, so makeList has already created
             * addressDb for the handler to use.
             */
            @Override
            protected void onPostExecute(Void result) {
                    super.onPostExecute(result);

                    Message	message;
									
                    message = new Message();
                    // sendlist
                    message = mHandler.obtainMessage(HANDLE_CREATE_DB);
                    mHandler.sendMessage(message);
            }
    }
	
	public void closeDatabase()
	{
		// Repeated calls are no-ops once the adapter has been released.
		if (addressDb == null) return;

		addressDb.closeDBHelper();
		addressDb.close();
		// Cleared so a second close does nothing.
		addressDb	= null;
	}

	/*
	 * for UI
	 */
    public void findLayout()
    {
            // Must run after setContentView. Spinners and text fields are looked up inside
            // dongNameLayout, the rest in the whole window.
            dongNameLayout          = (LinearLayout)findViewById(ResourceUtils.getResourseIdByName( "id", "address_dong_name_layout"));

            // ** dong tab
            dongTabContent          = (LinearLayout)findViewById( ResourceUtils.getResourseIdByName( "id", "select_address_dong_tab_content"));
            // ** road tab
            streetTabContent        = (LinearLayout)findViewById(ResourceUtils.getResourseIdByName( "id", "select_address_street_tab_content"));
            // ** building tab
            buildingTabContent      = (LinearLayout)findViewById(ResourceUtils.getResourseIdByName("id", "select_address_building_name_tab_content"));

            // listview	

            addressListView         = (ListView)findViewById(ResourceUtils.getResourseIdByName( "id", "address_list_view"));

            cancelButton            = (ImageButton)findViewById(ResourceUtils.getResourseIdByName( "id", "address_title_bar_cancel"));
            okButton                = (ImageButton)findViewById(ResourceUtils.getResourseIdByName( "id", "address_title_bar_ok"));

            searchButton            = (ImageButton)findViewById(ResourceUtils.getResourseIdByName( "id", "address_search_btn"));

            // The ScrollView wrapping the tab contents. touchListener stops it from stealing list
            // touches.
            dongNameScroll          = (ScrollView)findViewById(ResourceUtils.getResourseIdByName("id", "address_dong_name"));

            // spinner참조 , 공통 
            citySpinner             = (Spinner)dongNameLayout.findViewById(ResourceUtils.getResourseIdByName( "id", "select_address_city_spinner"));

            guSpinner               = (Spinner)dongNameLayout.findViewById(ResourceUtils.getResourseIdByName("id", "select_address_gu_spinner"));

            dongSpinner2            = (Spinner)dongNameLayout.findViewById(ResourceUtils.getResourseIdByName( "id", "select_address_dong_spinner_2"));

            streetEdit              = (EditText)dongNameLayout.findViewById(ResourceUtils.getResourseIdByName("id", "select_address_street_edit_txt"));

            dongSpinner1            = (Spinner)dongNameLayout.findViewById(ResourceUtils.getResourseIdByName( "id", "select_address_dong_spinner_1"));

            buildingNameEdit        = (EditText)dongNameLayout.findViewById(ResourceUtils.getResourseIdByName( "id", "select_address_building_name"));

            // text view 

            selectAddrEdit          = (EditText)findViewById( ResourceUtils.getResourseIdByName( "id", "select_address_edit"));

            // Receives the rest of the address after the dong, or the road for street rows.
            detailAddrEdit          = (EditText)findViewById(ResourceUtils.getResourseIdByName( "id", "select_detail_address_edit"));
    }
	
    /**
    * return address list for search result.
    * @param strCity	
    * @param strGu	
    * @param strDong	
    * @param strDocName
    * @return list<AddressData>
    */
    public List<AddressData> getSearchAddr( final String strCity, final String strGu, final String strDong, 
                                            final String strDocName)
    {
           // Picks the newer-address query for the street tab and the older one otherwise. A null
           // key becomes "" and the result is sorted with the matching comparator.
           final List<AddressData>	result	=new ArrayList<AddressData>();	

           // new address
           if( currentTab == streetTabType ) {

                   // The street query takes no dong.
                   List<AddressData>   _result	=null;
                   String   key   = strDocName;

                   if( strDocName == null ) {
                           key   = "";
                   }

                   // Example: city and gu from the spinners with key "" when the road field was
                   // never set.
                   _result = addressDb.getSearchAddrByNewerAddr(strCity, strGu, key);

                   // null is passed back unchanged. The caller shows the "no address" toast for
                   // it.
                   if (_result == null)
                           return _result;
                   // Newer and older rows have different fields, so each kind uses its own
                   // comparator.
                   Collections.sort(_result, AddressSort.myComparatorNewerAddr);

                   return _result;	
           }

           // old address
           List<AddressData>   _result	=null;
           String   key   = strDocName;

           if( strDocName == null ) {
                   key   = "";
           }

           // The older query adds the dong. This path serves both the dong tab (empty key) and the
           // building tab (building name key).
           _result = addressDb.getSearchAddrByOlderAddr(strCity, strGu, strDong, key);

           if (_result == null)
                   return _result;
           Collections.sort(_result, AddressSort.myComparatorOlderAddr);


           return _result;
    }
	
// *** for progress dialog
/**
 * 만들어놓은 progress dialog를 다시 사라지게 함.
 */
	public void hideProgressDlg() {
		// Safe to call twice: the field is cleared after dismissing.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog	=null;
		}
	}

	/**
	 * After re-inflation the new spinners get the existing adapters, which keeps the lists loaded
	 * before the configuration change.
	 */
	public void initConfigurationData() {

		// An existing adapter keeps its lists. A new one is built only if none was created yet.
		if( citySpinnerAdapter != null ) {
			citySpinner.setAdapter(citySpinnerAdapter);
		} else {
			citySpinnerAdapter	= new AddressSpinnerAdapter( context);
			citySpinnerAdapter.setContents((cityList));
			citySpinner.setAdapter(citySpinnerAdapter);
		}

		if( guSpinnerAdapter != null ) {
			guSpinner.setAdapter(guSpinnerAdapter);
		} else {
			guSpinnerAdapter	= new AddressSpinnerAdapter( context);
			guSpinnerAdapter.setContents((guList));
			guSpinner.setAdapter(guSpinnerAdapter);
		}

		if( dongSpinnerAdapter != null ) {
			dongSpinner2.setAdapter(dongSpinnerAdapter);
		} else {
			dongSpinnerAdapter	= new AddressSpinnerAdapter( context);
			dongSpinnerAdapter.setContents((dongList));
			dongSpinner2.setAdapter(dongSpinnerAdapter);
		}
		// The building-tab dong spinner shares the same dong adapter as the dong tab.
		dongSpinner1.setAdapter(dongSpinnerAdapter);
	}

        //	listview setting
        /**
        * List view setting
        * selection mode , touch event , listadapter 설정
        */
        public void initListView() {

                // Single choice so one row at a time can be marked.
                addressListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                addressListView.setOnItemClickListener( itemClickListener);
                addressListView.setOnTouchListener( touchListener);
                // listAdapter is created in makeList, which must run first.
                addressListView.setAdapter(listAdapter);
        }
	
    /**
        * Spinner data making
    * 시도,시군구,읍면동 스피너를 세팅함. 
        */
        public void initSpinnerData()
        {
                // Resets each list to just its prompt. cityList, guList and dongList must already
                // exist (makeList), or add would fail.
                if (cityList	!=null) cityList.clear();
                if (guList	    !=null) guList.clear();
                if (dongList	!=null) dongList.clear();

                String	selText = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sido"));	         // 시도
                (cityList).add(0, selText);	
                citySpinnerAdapter	= new AddressSpinnerAdapter( context);
                citySpinnerAdapter.setContents((cityList));
                citySpinner.setAdapter(citySpinnerAdapter);

                selText = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sigungu"));	// 시군구
                guList.add(0, selText);	
                guSpinnerAdapter	= new AddressSpinnerAdapter( context);
                guSpinnerAdapter.setContents((guList));
                guSpinner.setAdapter(guSpinnerAdapter);

                selText = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_dong"));		// 읍면동
                (dongList).add(0, selText);	
                dongSpinnerAdapter	= new AddressSpinnerAdapter( context);
                dongSpinnerAdapter.setContents((dongList));

                // old address
                dongSpinner2.setAdapter(dongSpinnerAdapter);
                // Both dong spinners share this adapter, so one list serves the dong and building
                // tabs.
                dongSpinner1.setAdapter(dongSpinnerAdapter);
        }
	
	/*
	 * for Setup tabhost Content
	 */

/**
    * Sets up the tab host with the dong, street and building tabs
    * and the indicator views inflated for each tab.
    */
    public void initTabHost()
    {
            // The TabHost is found in the layout rather than hosted by a TabActivity, so setup()
            // must be called before addTab.
            tabHost		= (TabHost)findViewById(ResourceUtils.getResourseIdByName( "id", "address_tab_host"));
            tabHost.setup();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Indicators are inflated with no parent. The TabWidget attaches them when each tab is
            // added.
            dongTabIndicator        = (FrameLayout)inflater.inflate(
                    ResourceUtils.getResourseIdByName( "layout", "paperless_address_layout_tab_title"), null);		
            // tab indicator setup
            streetTabIndicator      = (FrameLayout)inflater.inflate(
                    ResourceUtils.getResourseIdByName( "layout", "paperless_address_layout_tab_title_street"), null);		
            buildingTabIndicator    = (FrameLayout)inflater.inflate(
                    ResourceUtils.getResourseIdByName( "layout", "paperless_address_layout_tab_title_building"), null);

            // The tag is a localized string. tabChangeListener compares incoming tags against this
            // field.
            dongTabTag              = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "address_tab_title_dong"));
            TabHost.TabSpec tabSpecDong      = tabHost.newTabSpec(dongTabTag);
            tabSpecDong.setIndicator( dongTabIndicator);
            // All three tabs point at the same content view. setVisibleTab switches the inner
            // layouts.
            tabSpecDong.setContent(ResourceUtils.getResourseIdByName( "id", "address_dong_name"));
            tabHost.addTab(tabSpecDong);

            streetTabTag     = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "address_tab_title_street"));
            TabHost.TabSpec tabSpecStreet    = tabHost.newTabSpec(streetTabTag);
            tabSpecStreet.setIndicator( streetTabIndicator);
            tabSpecStreet.setContent(ResourceUtils.getResourseIdByName( "id", "address_dong_name"));
            tabHost.addTab(tabSpecStreet);

            buildingTabTag   = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "address_tab_title_building"));
            TabHost.TabSpec tabSpecBuilding  = tabHost.newTabSpec(buildingTabTag);
            tabSpecBuilding.setIndicator( buildingTabIndicator);
            tabSpecBuilding.setContent(ResourceUtils.getResourseIdByName( "id", "address_dong_name"));
            tabHost.addTab(tabSpecBuilding);

            // set center indicator gravity
            tabHost.getTabWidget().setGravity(Gravity.CENTER);
            // The listener is not attached yet, so these calls fire nothing. The host simply ends
            // on tab 0.
            if(!configChanging){
                tabHost.setCurrentTab(1);
                tabHost.setCurrentTab(0);
            }

            // Attached after the tabs exist, so adding tabs never reaches the reset and reload
            // logic.
            tabHost.setOnTabChangedListener( tabChangeListener);
            tabHost.setVisibility(View.VISIBLE);
    }
	
	/**
    * for widget setting
    */
    public void initWidget() {

            // The layout shown here is the shared content for all three tabs.
            dongNameLayout.setVisibility( View.VISIBLE);

            // focus 얻어지게 하기 위함. for EditText 				
            buildingNameEdit.setFocusable(true);
            buildingNameEdit.setFocusableInTouchMode(true);

            // new address_road field
            streetEdit.setFocusable(true);
            streetEdit.setFocusableInTouchMode(true);

            // search result edit field
            detailAddrEdit.setFocusable(true);
            detailAddrEdit.setFocusableInTouchMode(true);

            // selected address field is not edited manually
            selectAddrEdit.setFocusable(false);
            // This field is filled only by tapping a result row, so it cannot take focus for
            // typing.
            selectAddrEdit.setFocusableInTouchMode(false);

            // Starts with the dong tab's inputs visible, matching tab index 0.
            setVisibleTab( dongTabType);
    }

    /**
    * 데이터 리스트 , 스피너 어댑터 , 및 리스트 어댑터 생성
    */
    public void makeList() {

            // The adapter gets mHandler so it can send the city list back as a message. It is
            // opened once and reused until closeDatabase.
            if(addressDb == null) {
                    addressDb	    = new AddressDBAdapter(context, mHandler);
                    addressDb.open();
            }
            // Lazy creation: repeated calls keep existing lists and adapters.
            if (addressList    == null) addressList    = new ArrayList<AddressData>();
            if (cityList        == null) cityList        = new ArrayList<String>();
            if (guList         == null) guList         = new ArrayList<String>();
            if (dongList    == null) dongList    = new ArrayList<String>();

            // The list adapter starts on the dong tab layout, matching the initial tab.
            if( listAdapter    == null ) {
                    listAdapter	    = new AddressListAdapter(context);
                    listAdapter.setData(addressList);
                    listAdapter.setTabPosition( dongTabType);
            }
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Makes tabChangeListener keep the saved state while the tabs are rebuilt below.
		configChanging	= true;
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Re-inflating replaces every view. findLayout must then re-fetch all the view fields.
		setContentView(ResourceUtils.getResourseIdByName("layout", "paperless_address_layout"));
		context	=	getBaseContext();
		initTabHost();
                
		// setCurrentTab only notifies when the index changes, and a fresh host is already on 0.
		// Passing through tab 1 makes the listener run and set currentTab for tab 0.
		if(AddressBase.ADDRESS_TAB_ID == 0) {
                    tabHost.setCurrentTab(1);
                    tabHost.setCurrentTab(0);
                }else{
                    // For tab 1 or 2 the index differs from 0, so the listener fires once and sets
                    // currentTab.
                    tabHost.setCurrentTab(AddressBase.ADDRESS_TAB_ID);}
                
                
		// Run after initTabHost so the view fields point at the new layout.
		findLayout();
		
		initConfigurationData();

		// list Adapter setup
		initListView();

		// widget setting
		setEventHandler();
		// Saved tab index plus one gives the tab type that setVisibleTab expects.
		setVisibleTab(AddressBase.ADDRESS_TAB_ID+ 1);
		// With listeners removed, setSelection below does not clear or reload the child lists.
		setSpinnerListeners(null);
		
		// Restores in parent-to-child order, and only while each saved position is past its
		// prompt.
		if(AddressBase.ADDRESS_SI_POSITION > 0) {
			citySpinner.setSelection(AddressBase.ADDRESS_SI_POSITION, true);
			citySpinnerAdapter.notifyDataSetChanged();
				
			if(AddressBase.ADDRESS_SIGUNGU_POSITION > 0) {
				guSpinner.setSelection(AddressBase.ADDRESS_SIGUNGU_POSITION, true);
				guSpinnerAdapter.notifyDataSetChanged();

				// The street tab has no dong spinner. The building tab uses dongSpinner1 and the
				// dong tab uses dongSpinner2.
				if((AddressBase.ADDRESS_DONG_POSITION > 0) && ((AddressBase.ADDRESS_TAB_ID +1 ) != streetTabType ) ) {
					(( AddressBase.ADDRESS_TAB_ID + 1 ) == buildingTabType ? dongSpinner1  : dongSpinner2).setSelection(AddressBase.ADDRESS_DONG_POSITION, true);
					dongSpinnerAdapter.notifyDataSetChanged();
				}
			}
		}
		// Listeners are reattached only once the restored selections are in place.
		setSpinnerListeners(itemSelectedListener);
		
		// Only the text field of the current tab is refilled.
		if((AddressBase.ADDRESS_TAB_ID + 1 ) == buildingTabType ){
			buildingNameEdit.setText(AddressBase.ADDRESS_BUILDING_NAME);
		}else if((AddressBase.ADDRESS_TAB_ID +1 )== streetTabType ){
			streetEdit.setText(AddressBase.ADDRESS_ROAD_NAME);		
		}
		
		// These setText calls go through the watchers, which store the same values back into
		// AddressBase.
		selectAddrEdit.setText(AddressBase.ADDRESS_SELECT_ADDR);
		detailAddrEdit.setText(AddressBase.ADDRESS_DETAIL_ADDR);
		updateOkButtonState();
		// Normal tab switches reset state again from here on.
		configChanging	= false;	
	}
	
	@Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
        	getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        	// A touch outside the dialog-styled window does not close it.
        	setFinishOnTouchOutside(false);

                // Must come before any getResourseIdByName call, including the layout lookup on
                // the next line.
                ResourceUtils.setContext(this);

                setContentView(ResourceUtils.getResourseIdByName( "layout", "paperless_address_layout"));

				context	=	getBaseContext();
                // Every start begins on the dong tab.
                AddressBase.ADDRESS_TAB_ID = 0;
                // The parent of the files directory is the app data root, where the "/databases"
                // folder is created.
                appDataDir = getApplicationContext().getFilesDir().getParentFile().getPath();
                // Stays up until the handler receives the city list.
                showProgressDlg();													// 앱이 켜지는동안 진행상황창 받는 함수 
                // Runs concurrently with the setup below. Its result reaches the handler only
                // after onCreate returns.
                new DatabaseCopyTask().execute();
                initTabHost();														// dong, Bulding, Road 을  초기화.

                findLayout();														//  UI widget variable setting
									
                // Must precede initSpinnerData and initListView, which use the lists and the
                // adapter it creates.
                makeList();	

                initSpinnerData();													// 미리 스피너 초기화 해둔다.
                
                initWidget();		
        		        
                // list Adapter setup
                initListView();													// listView 설정

                // widget setting
                setEventHandler();													// 클릭 및 ui 설정. text 설정이 있다. 
                
                // The selected address is empty at start, so OK begins disabled.
                updateOkButtonState();

                        
                   
        }
	
	@Override
	protected void onDestroy() 
   	{                                                
		super.onDestroy();                    
	}
	 @Override
         protected void onResume(){
                 super.onResume();
                 // Static, so once set it stays true across later instances of this activity.
                 AddressBase.IS_LOAD_ADDRESS_ACTIVITY = true;
	}
	 /*
	 * Etc
	 */
	
	 /**
     * get splited address partial
     * @param address	
     * @param strDong
     * @return address split at the dong name
     */
    public String [] seperateSelectedAddr( final String address, final String strDong) {
            // Cuts the address at the dong and re-attaches the dong to the leading part. Any text
            // after the dong becomes the trimmed second part.
            String []	    result = null;

            // split treats strDong as a regular expression. If the dong is absent the array has
            // one element, the whole address, and the dong is still appended below.
            result = address.split(strDong);
            
            // re-append the dong name to the leading part
            result[0] = result[0] + " " + strDong;

            // 뒤에 있는 상세주소는 모두 trim 해줌. 
            if( result.length > 1 && result[1] != null ) {
                // Example: " 12-3" becomes "12-3".
                result[1] = result[1].trim();					
            }

            return result;
    }
	
        /**
         * for set evnet listener in all allocated view
         */
        public void setEventHandler(){
                // 확인버튼이 눌렷을떄(ok), 취소(Cancel),검색(Search) 누를떄 도
                okButton.setOnClickListener( clickListener);
                // One click listener serves OK, cancel and search, told apart by view id.
                cancelButton.setOnClickListener( clickListener);
                searchButton.setOnClickListener( clickListener);
                // edittext 내의 변경에 관한 리스너
                streetEdit.addTextChangedListener( roadNameWatcher);
                buildingNameEdit.addTextChangedListener( buildingNameWatcher);
                // The watchers keep AddressBase in step with the fields for configuration changes.
                selectAddrEdit.addTextChangedListener( selectAddrWatcher);
                detailAddrEdit.addTextChangedListener( detailAddrWatcher);
	
                // spinner on click listener
                setSpinnerListeners(itemSelectedListener);
        }

        /**
         * set widget visibility 
         * @param tabType
         */
        public void setVisibleTab(int tabType) {

                // Shows exactly one of the three inner layouts for a known type. Any other value
                // changes nothing.
                switch(tabType)	{
                        case dongTabType:							// address by dong
                                            dongTabContent.setVisibility( View.VISIBLE);						
                                            streetTabContent.setVisibility( View.GONE);		
                                            buildingTabContent.setVisibility( View.GONE);
                                            break;
                        case streetTabType:							// address by road name
                                            streetTabContent.setVisibility( View.VISIBLE);
                                            dongTabContent.setVisibility( View.GONE);					
                                            buildingTabContent.setVisibility( View.GONE);
                                            break;

                        case buildingTabType:				// building and building name		
                                            buildingTabContent.setVisibility( View.VISIBLE);
                                            dongTabContent.setVisibility( View.GONE);	
                                            streetTabContent.setVisibility( View.GONE);					
                                            break;	

                        default:
                                        break;
                }	
        } 	
	
        /**
    * progress dialog를 만들어 놓는다.
    */
    public void showProgressDlg()
    {
            // Only one dialog exists at a time. A second call while it is showing does nothing.
            if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                    // Keeps the soft keyboard hidden while the loading dialog is shown.
                    progressDialog.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(context.getResources().getString(ResourceUtils.getResourseIdByName( "string", "loading_address_data")));
                    // The dialog cannot be dismissed by the user. Only hideProgressDlg closes it.
                    progressDialog.setCancelable(false);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
            }
    }

    /**
     * Reloads the city list after a tab switch. onPreExecute resets fields and spinners on the
     * main thread, doInBackground queries, and onPostExecute rebuilds the spinners with prompts.
     */
    private class SpinnerLoadTask extends AsyncTask<Void, Void, Void>{

        /**
         * This dialog is separate from the activity's startup dialog and is dismissed in
         * onPostExecute.
         */
        private ProgressDialog progressDialog = null;
        /**
         * The activity passed in. A ProgressDialog needs an activity context to show its window.
         */
        private Context context = null;

        protected SpinnerLoadTask( Context context) {

            this.context =        context;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // A cancelled task skips the database query.
            if(isCancelled()) {
                return null;
            }

            try {

                // Replaces the shared cityList with a fresh query result, without the prompt. The
                // prompt is added back in onPostExecute.
                cityList = addressDb.getCityListByOlderAddr();
                // Sorts only a non-empty result. A null or empty list is left as is.
                if(cityList != null && cityList.size() > 0)
                  Collections.sort( cityList, AddressSort.myComparatorTxt);
            } catch ( Exception e) {
                e.printStackTrace();
            }

            if (isCancelled())
                return null;
            
            return null;
        }

    @Override
    protected void onPostExecute(Void result) {

        String al = null;
        super.onPostExecute(result);

        try
        {
            al = context.getResources().getString(ResourceUtils.getResourseIdByName("string", "select_sido"));
            // The prompt goes first, ahead of the sorted cities.
            cityList.add(0, al);

            // A new adapter is built for the new cityList object, since the field was replaced in
            // the background.
            citySpinnerAdapter = new AddressSpinnerAdapter(AddressActivity.this.context);
            citySpinnerAdapter.setContents(cityList);
            citySpinner.setAdapter(citySpinnerAdapter);

            al = AddressActivity.this.context.getResources().getString(ResourceUtils.getResourseIdByName("string", "select_sigungu"));
            // The gu list is reduced to its prompt until a city is picked.
            guList.clear();
            guList.add(0, al);

            guSpinnerAdapter = new AddressSpinnerAdapter(AddressActivity.this.context);
            guSpinnerAdapter.setContents(guList);
            guSpinner.setAdapter(guSpinnerAdapter);

            // Only the dong and building tabs have a dong spinner to reset.
            if( currentTab == dongTabType || currentTab == buildingTabType )
            {
                al = AddressActivity.this.context.getResources().getString(ResourceUtils.getResourseIdByName("string", "select_dong"));
                dongList.clear();
                dongList.add(0, al);

                dongSpinnerAdapter = new AddressSpinnerAdapter(AddressActivity.this.context);
                dongSpinnerAdapter.setContents(dongList);
                (currentTab == dongTabType ? dongSpinner2 : dongSpinner1).setAdapter(dongSpinnerAdapter);
            }				

            // Closes this task's own dialog. The activity's startup dialog is separate.
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

        @Override
        protected void onCancelled() {

            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Shows a blocking spinner while the tab data reloads.
            if(progressDialog == null)
            {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(context.getResources().getString(ResourceUtils.getResourseIdByName( "string", "tab_change")));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }

            String	selText;
            
            // Empties all three lists before the prompts are re-added below.
            if( cityList != null )
                cityList.clear();
            if( guList != null )
                guList.clear();
            if( dongList != null )
                dongList.clear();
            
            // Clearing the fields goes through the watchers. The empty selected address disables
            // OK, while AddressBase keeps values only for non-empty text.
            streetEdit.setText("");
            buildingNameEdit.setText("");
            selectAddrEdit.setText("");
            detailAddrEdit.setText("");
            
            // re-initializing
               selText = context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sido"));			// si		
            // The spinner shows only the prompt while the background query runs.
            cityList.add(selText);
            citySpinnerAdapter	= new AddressSpinnerAdapter(AddressActivity.this.context);
            citySpinnerAdapter.setContents(cityList);
            citySpinner.setAdapter(citySpinnerAdapter);
            
            selText     = AddressActivity.this.context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_sigungu"));	// gu
            guList.add(selText);
            guSpinnerAdapter	= new AddressSpinnerAdapter( AddressActivity.this.context);
            guSpinnerAdapter.setContents(guList);
            guSpinner.setAdapter(guSpinnerAdapter);

            // The street tab has no dong spinner, so only the other two tabs reset one.
            if( currentTab == dongTabType || currentTab == buildingTabType ) {
                  selText     = AddressActivity.this.context.getResources().getString( ResourceUtils.getResourseIdByName( "string", "select_dong"));	// dong
                  dongList.add(selText);
                    dongSpinnerAdapter	= new AddressSpinnerAdapter( AddressActivity.this.context);
                    dongSpinnerAdapter.setContents((dongList));
                    (currentTab == dongTabType ? dongSpinner2 : dongSpinner1).setAdapter(dongSpinnerAdapter);
            }
            
        }
    }
}
