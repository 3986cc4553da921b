/*
 * Shows a fixed strip of 21 frame choices for Video_Preview_Activity: position 0 is no frame and
 * positions 1 to 20 are frame drawables. Each row loads its thumbnail resource through Glide and
 * is checked when its frame resource id equals the static App_Application.frameResId. Clicks go to
 * FrameSelectClickListener, which changes that id, applies the frame and rebinds the old and new
 * rows using the static selectedFrame index.
 */
package app.preview.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Video_Preview_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Frame picker. thumbResIds and frameResIds are parallel, with -1 at index 0 meaning no frame.
 * They must stay the same length, because getItemCount() uses frameResIds.length to index both.
 */
@SuppressWarnings("unchecked")
public class FrameAdapter extends RecyclerView.Adapter {

	public LayoutInflater inflater;
	public Video_Preview_Activity activity;
	public int[] frameResIds;
	/**
	 * Position of the last chosen row, shared by every FrameAdapter since it is static. It starts
	 * at 0, the no-frame row, and FrameSelectClickListener rebinds it to clear its check.
	 */
	public static int selectedFrame;
	public App_Application app = App_Application.instance;
	public int[] thumbResIds;

	public FrameAdapter(Video_Preview_Activity activity) {
		this.thumbResIds = new int[]{
				-1,
				R.drawable.frame_thumb1,
				R.drawable.frame_thumb2,
				R.drawable.frame_thumb3,
				R.drawable.frame_thumb4,
				R.drawable.frame_thumb5,
				R.drawable.frame_thumb6,
				R.drawable.frame_thumb7,
				R.drawable.frame_thumb8,
				R.drawable.frame_thumb9,
				R.drawable.frame_thumb10,
				R.drawable.frame_thumb11,
				R.drawable.frame_thumb12,
				R.drawable.frame_thumb13,
				R.drawable.frame_thumb14,
				R.drawable.frame_thumb15,
				R.drawable.frame_thumb16,
				R.drawable.frame_thumb17,
				R.drawable.frame_thumb18,
				R.drawable.frame_thumb19,
				R.drawable.frame_thumb20
		};
		this.frameResIds = new int[]{
				-1,
				R.drawable.fr1,
				R.drawable.fr2,
				R.drawable.fr3,
				R.drawable.fr4,
				R.drawable.fr5,
				R.drawable.fr6,
				R.drawable.fr7,
				R.drawable.fr8,
				R.drawable.fr9,
				R.drawable.fr10,
				R.drawable.fr11,
				R.drawable.fr12,
				R.drawable.fr13,
				R.drawable.fr14,
				R.drawable.fr15,
				R.drawable.fr16,
				R.drawable.fr17,
				R.drawable.fr18,
				R.drawable.fr19,
				R.drawable.fr20
		};
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FrameViewHolder(inflater.inflate(R.layout.frameitems, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		FrameViewHolder holder = (FrameViewHolder) viewHolder;
		// This id is both compared for the check and handed to the click listener to apply, so
		// position must map to the same frame in both arrays.
		int frameRes = frameResIds[position];
		holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
		if (!this.activity.isDestroyed()) {
			// Load the thumbnail resource with a signature keyed by the app version
			// At position 0 this is -1, not a real drawable.
			Integer thumbRes = thumbResIds[position];
			// Glide is given the application rather than the activity, so the request follows the
			// application's lifecycle, not this screen's.
			Glide.with(this.app).load(thumbRes).signature(ApplicationVersionSignature.obtain(this.app)).into(holder.thumbnail);
		}
		// The check compares resource ids, not positions, against frameResId.
		holder.checkBox.setChecked(frameRes == App_Application.frameResId);
		// Example: tapping row 3 passes frameResIds[3] and index 3 to the listener, which stores
		// both.
		holder.clickArea.setOnClickListener(new FrameSelectClickListener(this, frameRes, position));
	}

	// return total item from List
	@Override
	public int getItemCount() {
		return frameResIds.length;
	}

	public class FrameViewHolder extends RecyclerView.ViewHolder {
		public View root, clickArea;
		public ImageView thumbnail;
		public CheckBox checkBox;

		public FrameViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			checkBox = (CheckBox)itemLayoutView.findViewById(R.id.checkbox_select);
			thumbnail = (ImageView)itemLayoutView.findViewById(R.id.thumbimageView);
			clickArea = itemLayoutView.findViewById(R.id.clickableView);
			this.root = itemLayoutView;
		}
	}
}
