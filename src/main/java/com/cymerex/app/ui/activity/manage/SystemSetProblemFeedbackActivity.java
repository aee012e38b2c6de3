/*
 * Collects a feedback report made of a type chosen from four options, a text body capped at 200
 * characters, a phone number and up to four images. FeedbackPresenter does the network work: each
 * picked image is uploaded at once through upLoadImg, and results come back through the
 * FeedbackContact.View callbacks. imageList and imgUrls stay index-aligned, with one bitmap and
 * one URL slot per image, so every add, remove or fill must touch both at the same position.
 * Submit checks the type, then the text, then the phone, and sends the non-null URLs comma-joined.
 */
package com.cymerex.app.ui.activity.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.mvp.contract.manage.FeedbackContact;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.mvp.presenter.manage.FeedbackPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseFeedbackImageAdapter;
import com.cymerex.app.utils.GlideEngine;
import com.cymerex.app.utils.T;
import com.cymerex.app.view.AbstractChooseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 问题反馈
 */
public class SystemSetProblemFeedbackActivity extends BaseActivity implements FeedbackContact.View {

	@BindView(R.id.tool_left)
	ImageView toolLeft;
	@BindView(R.id.tool_title)
	TextView toolTitle;
	@BindView(R.id.tv_phone)
	EditText etPhone;

	//反馈
	@BindView(R.id.rv_image)
	RecyclerView rvImage;
	@BindView(R.id.et_feedback_text)
	EditText etFeedbackText;
	@BindView(R.id.tv_input_count)
	TextView tvInputCount;
	@BindView(R.id.cl_feedback_type)
	ConstraintLayout clFeedbackType;
	@BindView(R.id.tv_feedbackType)
	TextView tvFeedbackType;

	/**
	 * Created at field initialisation with this activity as its view, so callbacks may arrive any
	 * time after an upload or submit starts.
	 */
	private FeedbackPresenter presenter = new FeedbackPresenter(this);
	private ArrayList<Bitmap> imageList = null;
	private ArrayList<LocalMedia> selectList = null;
	private ChooseFeedbackImageAdapter adapter = null;
	private List<ChooseInfo> feedbackTypeList = new ArrayList<>();
	/**
	 * Added to the text length for the counter; no shown code changes it, so 37 typed characters
	 * read "37/200".
	 */
	private int num = 0;
	public int mMaxNum = 200;
	private List<String> imgUrls = new ArrayList<>();
	/**
	 * 0 means no type picked yet and blocks submit; the dialog sets 1 to 4.
	 */
	private int type = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pans the window instead of resizing it when the keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		toolTitle.setText(R.string.str_feedback);
		initFeedbackImageList();

		initEditTextCase();
	}

	private void initEditTextCase() {
		etFeedbackText.addTextChangedListener(new TextWatcher() {
			private CharSequence text;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				text = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				int editLength = s.length();
				// Locale.CHINA only fixes digit formatting of the counter.
				int leftNum = num + editLength;
				tvInputCount.setText(String.format(Locale.CHINA, "%d/200", leftNum));
				selectionStart = etFeedbackText.getSelectionStart();
				selectionEnd = etFeedbackText.getSelectionEnd();
				// Over the limit, the character before the cursor (plus any selection) is deleted;
				// typing a 201st character at the end with the cursor at 201 removes index 200,
				// leaving 200 and the cursor at 200.
				if (text.length() > mMaxNum) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					// setText runs the watchers again on the shortened text before the cursor is
					// restored.
					etFeedbackText.setText(s);
					etFeedbackText.setSelection(tempSelection);
					T.s(getString(R.string.str_max_input_200));
				}
			}
		});
	}

	private void initFeedbackImageList() {
		imageList = new ArrayList<>();
		adapter = new ChooseFeedbackImageAdapter(R.layout.item_feedback_image, imageList);
		ConstraintLayout constraintLayout =
				(ConstraintLayout) (getLayoutInflater().inflate(R.layout.layout_image_feedback_list_foot_view, rvImage, false));
		constraintLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Counts images already added, and the picker allows one per pick, so the total
				// never passes 4.
				if (imageList.size() < 4) {
					imageSelector(1);
				} else {
					T.s(getString(R.string.str_up_to_4_pictures_can_be_uploaded));
				}

			}
		});
		// Appended as a footer, so the add tile sits after the thumbnails and moves as images are
		// added.
		adapter.addFooterView(constraintLayout, -1, 0);
		rvImage.setAdapter(adapter);
		adapter.addChildClickViewIds(R.id.iv);
		adapter.setOnItemChildClickListener((adapter, view, position) -> {
			int i = view.getId();
			if (i == R.id.iv) {
				// Both lists are removed at the same position: each image has its URL slot in
				// imgUrls, null while its upload has not succeeded.
				imageList.remove(position);
				imgUrls.remove(position);
				this.adapter.setList(imageList);
			}
		});
	}


	@Override
	public int getLayoutResource() {
		return R.layout.fragment_system_manage_problem_feedback;
	}

	@OnClick({R.id.tool_left, R.id.submit, R.id.cl_feedback_type})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tool_left:
				finish();
				break;
			case R.id.submit:
				// Checks run in this order and stop at the first failure, so an empty type is
				// reported even if the text is empty too.
				if (type == 0) {
					T.s(getString(R.string.str_please_select_a_question_type));
				} else if (etFeedbackText.getText().toString().trim().equals("")) {
					T.s(getString(R.string.str_please_enter_content));
				} else if (etPhone.getText().toString().trim().equals("")) {
					T.s(getString(R.string.str_please_enter_phone_number));
				} else {
					// Stays null when no image was uploaded. Otherwise the uploaded URLs are
					// comma-joined, for example "a,b".
					StringBuilder sb = null;
					if (imgUrls.size() > 0) {
						for (String str : imgUrls) {
							// Slots whose upload has not returned are skipped, so ["a", null, "b"]
							// gives "a,b".
							if (str == null) {
								continue;
							}
							if (sb == null) {
								sb = new StringBuilder();
								sb.append(str);
							} else {
								sb.append(",").append(str);
							}
						}
					}
					// The text and phone are sent trimmed, and sb is passed as null when no upload
					// succeeded.
					presenter.submitFeedback(type, etFeedbackText.getText().toString().trim(), sb, etPhone.getText().toString().trim());
				}

				break;
			case R.id.cl_feedback_type:
				showFeedbackTypeDialog();
				break;
		}
	}


	private void imageSelector(int max) {
		// Request code 188 is matched in onActivityResult; compression is on, so a compressed path
		// is normally available there.
		PictureSelector.create(this)
				.openGallery(PictureMimeType.ofImage())
				.imageEngine(GlideEngine.createGlideEngine())
				.theme(R.style.picture_default_style)
				.isMaxSelectEnabledMask(true)
				.maxSelectNum(max)
				.minSelectNum(1)
				.imageSpanCount(4)
				.isReturnEmpty(false)
				.closeAndroidQChangeWH(true)
				.isOriginalImageControl(false)
				.selectionMode(PictureConfig.MULTIPLE)
				.isZoomAnim(true)
				.isCompress(true)
				.synOrAsy(true)
				.cutOutQuality(60)
				.minimumCompressSize(100)
				.forResult(188);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK are needed, so a cancelled picker adds nothing.
		if (resultCode == RESULT_OK && requestCode == 188) {
			selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
			ArrayList<Bitmap> tempList = new ArrayList<>();
			Bitmap bitmap;
			for (LocalMedia media : selectList) {
				// A null URL slot is reserved first, so the slot exists before showLoadImg tries
				// to fill it.
				imgUrls.add(null);
				// The compressed file is used when present, else the original; the same file is
				// decoded for the thumbnail and uploaded.
				if (media.isCompressed()) {
					bitmap = BitmapFactory.decodeFile(media.getCompressPath());
					tempList.add(bitmap);
					imageList.add(bitmap);

					presenter.upLoadImg(new File(media.getCompressPath()));
				} else {
					bitmap = BitmapFactory.decodeFile(media.getPath());
					tempList.add(bitmap);
					imageList.add(bitmap);

					presenter.upLoadImg(new File(media.getPath()));
				}
			}
			adapter.setList(imageList);
			if (imageList.size() > 0) {
				// Index imageList.size() is the footer's position, so this scrolls the add tile
				// into view.
				rvImage.smoothScrollToPosition(imageList.size());
			}
		}
	}


	private void showFeedbackTypeDialog() {
		// Rebuilt on each opening, so the ids 1 to 4 and their labels always match what the
		// confirm callback reads.
		feedbackTypeList.clear();
		feedbackTypeList.add(new ChooseInfo(getString(R.string.str_function_suggest), 1));
		feedbackTypeList.add(new ChooseInfo(getString(R.string.str_use_problem), 2));
		feedbackTypeList.add(new ChooseInfo(getString(R.string.str_performance_problem), 3));
		feedbackTypeList.add(new ChooseInfo(getString(R.string.str_other), 4));

		List<Integer> typeList = new ArrayList<>();
		int i = 0;
		// Turns the current type into its list index for preselection: type 3 gives [2], and type
		// 0 gives an empty list.
		for (ChooseInfo info : feedbackTypeList) {
			if (info.getId() == type) {
				typeList.add(i);
			}
			i++;
		}
		AbstractChooseDialog dialog = new AbstractChooseDialog(this, getString(R.string.str_feedback_problem_type2), feedbackTypeList, typeList, false) {
			@Override
			protected void confirm(List<Integer> result) {
				// Takes the first selected index, so only one type is ever stored.
				ChooseInfo info = feedbackTypeList.get(result.get(0));
				tvFeedbackType.setText(info.getName());
				type = info.getId();
			}
		};
		dialog.show();
	}


	@Override
	public void showLoadImg(String imgUrl) {
		// Fills the slot of the image being uploaded; one image is picked and uploaded at a time,
		// behind the progress dialog, so it is the last slot.
		imgUrls.set(imgUrls.size() - 1, imgUrl);
	}

	@Override
	public void submitSuccess() {
		T.s(R.string.str_submit_success);
		finish();
	}

	@Override
	public void showProgress() {
		showProgressDialog(false);
	}

	@Override
	public void disProgress() {
		dismissProgressDialog();
	}
}
