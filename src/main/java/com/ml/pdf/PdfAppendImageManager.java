package com.ml.pdf;

import com.quariro.mobile.pdf.InziPDFEditor;
import com.ml.data.PaperlessSaveData;
import com.ml.data.PdfAppendImageData;
import com.ml.util.MsgLog;

import java.io.File;
import java.util.ArrayList;

public class PdfAppendImageManager {
	/**
	 * 이미지가 붙여진 pdf 파일을 생성한다.
	 *
	 * @param pdfManager PDFManager  singleton instance
	 * @param appendImageData 이미지가 붙여진 pdf 파일 생성에 대한 정보
	 * @return pdf 파일 생성에 대한 대한 정보
	 * @throws Exception pdf 파일 생성시 실패 시
	 */
public PaperlessSaveData appendImage(PdfManager pdfManager, PdfAppendImageData appendImageData) throws Exception {
		
		String srcPdfFilePath = appendImageData.getSourcePdfPath();
		String dstPdfFilePath = appendImageData.getDestPdfPath();

		// 원본 pdf 파일 확인
		File file = new File(srcPdfFilePath);
		if ( file.exists() == false) {
			throw new Exception("source file don't exist.");
		}
		
		// 붙일 이미지 리스트 확인
		ArrayList<String> imagePaths = appendImageData.getImageFilePath();
		// With no images, the source path is returned as is. The destination is ignored and no
		// file is written.
		if (imagePaths.size() == 0) {
			return new PaperlessSaveData(appendImageData.getFormName(), srcPdfFilePath);
		}

		// 원본 pdf 파일 열기
		InziPDFEditor pdfEditor = pdfManager.getPdfEditor(srcPdfFilePath);
		if (pdfEditor == null) {
			throw new Exception("open editor. " + srcPdfFilePath);
		}
		
		// append 이미지 갯수
		int nAppendPage = imagePaths.size();
		
		// 원본 pdf 페이지 갯수
		int nCurPage = pdfEditor.getPageCount();
		
		// 이미지 갯수만큼 pdf 뒤에 빈 페이지 추가
		if (pdfEditor.appendBlankPage( nAppendPage ) != true) {
			throw new Exception("fail append blank.");
		}
		
		// 붙이기
		for (int i=0; i<imagePaths.size(); i++) {
			
			String imageFilePath = imagePaths.get(i);
			
			// Editor pages are 1-based and the new blank pages follow the originals. In a 3-page
			// PDF the first image goes on page 4.
			int nPageNo = nCurPage + i + 1; // 실제 패이지 인덱스는 +1 해줘야 함.!!
			
			// Each image fills its page, leaving a 5-unit margin on every side. That is why the
			// page width and height are reduced by 10.
			if (pdfEditor.addImageElement(nPageNo
					, pdfEditor.createImageReference(imageFilePath)
					, 5.0f, 5.0f
					, pdfEditor.pageWid(nPageNo)-10.0f
					, pdfEditor.pageHgt(nPageNo)-10.0f
					) != true) {
				throw new Exception("fail append image.");
			}
		}
		
		// pdf 파일을 저장한다.
		if (dstPdfFilePath == null) {
			// Without a destination, the output sits beside the source: /x/form.pdf becomes
			// /x/append_form.pdf.
			dstPdfFilePath = file.getParent() + File.separator + "append_" + file.getName();			
		} 
		
		boolean bSavePdf = false;
		// Only a return value of 1 counts as a successful save.
		if (pdfEditor.savePDF(dstPdfFilePath) == 1) {
			bSavePdf = true;
		}
		if (bSavePdf == false) {
			throw new Exception("fail save append pdf.");
		} 
		MsgLog.d("PdfAppendImageManager", "success append image. : "+dstPdfFilePath);

		return new PaperlessSaveData(appendImageData.getFormName(), dstPdfFilePath);
		
	}
}
