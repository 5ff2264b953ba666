/*
 * Maps string keys to the library's drawable, layout and view ids. This lets callers look an id up
 * by name instead of referencing the R class directly. The map is filled once in the static
 * initializer, and getPaperlessResourceId only reads from it.
 */
package com.ml;

import android.content.Context;

import com.quariro.mobileviewlib.R;

import java.util.HashMap;

/**
 * 클라이언트 프로젝트에서 사용되는 레이아웃, 이미지 등의 resource id 를 효율적으로 분리시키기 위해 resource id 를 관리하는 provider 생성
 */
public class PaperlessResourceProvider
{
	/**
	 * Written only by the static block below.
	 */
	private static HashMap<String, Integer>	resourceIdMap;

	static
	{
		resourceIdMap = new HashMap<String, Integer>();
		
		resourceIdMap.put("paperless_xml_focus_border", R.drawable.paperless_xml_focus_border);
		
		resourceIdMap.put("paperless_checkbox", R.drawable.paperless_checkbox);
		resourceIdMap.put("paperless_checkbox_on", R.drawable.paperless_checkbox_on);
		
		resourceIdMap.put("paperless_ico_img_pen", R.drawable.paperless_ico_img_pen);
		resourceIdMap.put("paperless_ico_img_eraser", R.drawable.paperless_ico_img_eraser);
		resourceIdMap.put("paperless_combo_bg", R.drawable.paperless_combo_bg);

		resourceIdMap.put("paperless_layout_tooltip", R.layout.paperless_layout_tooltip);
		
		resourceIdMap.put("tooltip_pointer_up", R.id.tooltip_pointer_up);
		resourceIdMap.put("tooltip_topframe", R.id.tooltip_topframe);
		resourceIdMap.put("tooltip_contentholder", R.id.tooltip_contentholder);
		resourceIdMap.put("tooltip_contenttv", R.id.tooltip_contenttv);
		resourceIdMap.put("tooltip_bottomframe", R.id.tooltip_bottomframe);
		resourceIdMap.put("tooltip_pointer_down", R.id.tooltip_pointer_down);
		resourceIdMap.put("tooltip_shadow", R.id.tooltip_shadow);
	}

	/**
	 * resource id 를 map 에서 조회 (resType 은 사용되지 않음)
	 */
	public static int getPaperlessResourceId(Context context, String resType, String resKey)
	{
		// The context and resType arguments are not used. Unboxing the Integer throws
		// NullPointerException when resKey is not in the map, so callers must pass one of the keys
		// registered above.
		return resourceIdMap.get(resKey);
	}
}
