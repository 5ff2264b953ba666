/*
 * Shows a list of registration document items as RecyclerView rows, each with a localized document
 * name, a required-document marker and a thumbnail of the attached image, which is decrypted from
 * local storage. The hosting screen changes items through setRegiDocEnssential, setRegiDocImage
 * and clearRegiDocImages. These edit the list in place and notify the affected rows, so
 * onBindViewHolder rebinds them. The list from the constructor is kept by reference, so the caller
 * and the adapter share the same items. Each view holder remembers the docType it is bound to and
 * passes button clicks, with its adapter position, to the one registered listener.
 */
package com.lanvonor.ods.ui.application.registerdoc;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvonor.ods.R;
import com.lanvonor.ods.VansApp;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.ui.application.registerdoc.data.RegiDocItem;
import com.lanvonor.ods.utils.CommonUtils;

import java.util.ArrayList;

public class RegiDocRvAdapter extends RecyclerView.Adapter<RegiDocRvAdapter.RegiDocViewHolder>{
    private ArrayList<RegiDocItem> docTypeList;
    /**
     * Layout inflated for every row; it must contain the ids looked up in RegiDocViewHolder,
     * because the constructor calls setVisibility on the direct-input button without a null check.
     */
    private int layoutResId;
    private Context context;
    private OnRegiDocItemClickListener itemClickListener;

    public RegiDocRvAdapter(Context context
            , ArrayList<RegiDocItem> docTypeList
            , int layoutRegistDoc) {
        this.context = context;
        this.docTypeList = docTypeList;
        this.layoutResId = layoutRegistDoc;
    }

    /**
     * Compares the code case-insensitively against six fixed codes and returns the matching string
     * resource; any other code returns an empty string, so the row label is blank, and a null code
     * throws.
     */
    private String getDocTypeName(String docType){
        if(docType.equalsIgnoreCase("00010002")){
            return context.getString(R.string.bizlicense);
        }else if(docType.equalsIgnoreCase("00030001")){
            return context.getString(R.string.power_of_attorney);
        }else if(docType.equalsIgnoreCase("00020001")){
            return context.getString(R.string.bankbook);
        }else if(docType.equalsIgnoreCase("00030004")){
            return context.getString(R.string.idcard);
        }else if(docType.equalsIgnoreCase("00010001")){
            return context.getString(R.string.bizregi);
        }else if(docType.equalsIgnoreCase("10061001")){
            return context.getString(R.string.equipment_sale_contract);
        }

        return "";
    }

    /**
     * Only the in-memory paths are emptied and no files are touched; bindData then sees an empty
     * path and clears each thumbnail, so the whole list is refreshed at once.
     */
    public void clearRegiDocImages(){
        for(int i = 0; i < docTypeList.size(); i++){
            docTypeList.get(i).docImageFilePath = "";
        }

        notifyDataSetChanged();
    }

    /**
     * Returns null instead of throwing when the position is out of range, e.g. position 3 in a
     * list of 3 items.
     */
    public RegiDocItem getItem(int position) {
        if ((docTypeList == null) || (position < 0) || (position >= docTypeList.size())) {
            return null;
        }

        return docTypeList.get(position);
    }

    @Override
    public int getItemCount() {
        return docTypeList.size();
    }

    public void setOnRegiDocItemClickListener(OnRegiDocItemClickListener listener){
        this.itemClickListener = listener;
    }

    /**
     * Matches with case-sensitive equals, unlike getDocTypeName; only the first matching item is
     * changed and rebound, and an unknown type changes nothing.
     */
    public void setRegiDocEnssential(String docType, boolean isEssential){
        for(int i = 0; i < docTypeList.size(); i++){
            if((docTypeList.get(i)).docType.equals(docType)){
                (docTypeList.get(i)).isEssential = isEssential;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The rebind triggered by notifyItemChanged is what loads the new image, through bindData and
     * loadDocImage.
     */
    public void setRegiDocImage(String docType, String jpgImageFilePath){
        for(int i = 0; i < docTypeList.size(); i++){
            if((docTypeList.get(i)).docType.equals(docType)){
                (docTypeList.get(i)).docImageFilePath = jpgImageFilePath;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RegiDocViewHolder holder, int position) {
        RegiDocItem regiDocItem = docTypeList.get(position);

        holder.bindData(regiDocItem);
    }

    @NonNull
    @Override
    public RegiDocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new RegiDocViewHolder(view);
    }


    public class RegiDocViewHolder extends RecyclerView.ViewHolder{
        /**
         * Refreshed on every bind, so a recycled holder reports the type of its current item when
         * clicked.
         */
        public String docType;
        public TextView tvRegiDocType;
        public Button btnRegist;
        public Button btnRegiDirect;
        public ImageView ivRegist;
        public View viewImportantIcon;

        public RegiDocViewHolder(View itemView) {
            super(itemView);

            tvRegiDocType = itemView.findViewById(R.id.tv_regist_type);
            btnRegist = itemView.findViewById(R.id.btn_regist);
            btnRegiDirect = itemView.findViewById(R.id.btn_regist_with_direct_input);
            // Hidden when the holder is created and never shown in this adapter, so the
            // direct-input callback only fires if other code makes the button visible.
            btnRegiDirect.setVisibility(View.GONE);
            ivRegist = itemView.findViewById(R.id.iv_regi_img);
            viewImportantIcon = itemView.findViewById(R.id.v_important_icon);
        }

        /**
         * Decrypts the stored file into memory, decodes it sampled to the image view's measured
         * size, then rotates it; if decryption returns null, no bitmap is set.
         */
        private void loadDocImage(RegiDocItem regiDocItem){
            if(ivRegist == null){
                return;
            }

            // Images are turned by -90 degrees, except the type that getDocTypeName labels with
            // the idcard resource, which is shown unrotated.
            int rotation = -90;
            if(regiDocItem.docType.equalsIgnoreCase("00030004")){
                rotation = 0;
            }

            VansApp vansApp = (VansApp) context.getApplicationContext();
            LocalFileManager localFileManager = vansApp.getLocalFileManager();
            byte[] decryptedImageBytes = localFileManager.decryptFileToMem(regiDocItem.docImageFilePath);
            if(decryptedImageBytes != null){
                Bitmap bmpOrigin = CommonUtils.decodeSampledBitmapFromFile(
                        decryptedImageBytes
                        , ivRegist.getMeasuredWidth()
                        , ivRegist.getMeasuredHeight());

                // 이미지 뷰 크기에 맞춰 샘플링해서 디코딩한 뒤 회전한다.
                Bitmap bmpRotate = CommonUtils.rotateBitmap(bmpOrigin, rotation);
                ivRegist.setImageBitmap(bmpRotate);
            }
        }

        private void onRegistClick(View view){
            if(itemClickListener != null){
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed, and the listener receives that value as is.
                itemClickListener.onRegiDocItemClick(getAdapterPosition(), docType);
            }
        }

        private void onDirectInputClick(View view){
            if(itemClickListener != null){
                itemClickListener.onRegiDocItemDirectInputClick(getAdapterPosition(), docType);
            }
        }

        public void bindData(RegiDocItem regiDocItem) {
            this.docType = regiDocItem.docType;

            tvRegiDocType.setText(getDocTypeName(docType));

            if(regiDocItem.isEssential){
                viewImportantIcon.setVisibility(View.VISIBLE);
            }else{
                viewImportantIcon.setVisibility(View.GONE);
            }

            // An empty or null path clears the bitmap, so a recycled row does not keep the
            // previous item's thumbnail.
            if(TextUtils.isEmpty(regiDocItem.docImageFilePath)){
                ivRegist.setImageBitmap(null);
            }else{
                // Posted so that decoding runs after layout, when getMeasuredWidth and
                // getMeasuredHeight have real sizes to sample against.
                ivRegist.post(()->loadDocImage(regiDocItem));
            }

            btnRegist.setOnClickListener(view -> {onRegistClick(view);});
            btnRegiDirect.setOnClickListener(view -> {onDirectInputClick(view);});
        }
    }

    /**
     * Callbacks receive both the position and the type code, so the handler can identify the
     * document without calling getItem.
     */
    public interface OnRegiDocItemClickListener {
        void onRegiDocItemClick(int adapterPosition, String docType);
        void onRegiDocItemDirectInputClick(int adapterPosition, String docType);
    }
}
