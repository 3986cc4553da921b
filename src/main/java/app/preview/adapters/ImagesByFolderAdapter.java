/*
 * Shows the images of the app's selected folder in a grid, each cell with a thumbnail and a badge
 * for how many times that image has been selected. Taps go to SelectImageClickListener, which adds
 * the image to selectedImages, raises its imageCount and rebinds the cell.
 */
package app.preview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ItemClickCallback;
import app.imagedata.ImageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

/**
 * Grid of the images in app.selectedFolder. Both binding and getItemCount() read that folder on every call,
 * so after selectedFolder changes the whole list must be refreshed.
 */
@SuppressWarnings("unchecked")
public class ImagesByFolderAdapter extends RecyclerView.Adapter {

	public LayoutInflater inflater;
	public RequestManager glide;
	public App_Application app = App_Application.instance;
	public ItemClickCallback<Object> listener;

	public ImagesByFolderAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		glide = Glide.with(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageViewHolder(this, inflater.inflate(R.layout.items_by_folder, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ImageViewHolder holder = (ImageViewHolder) viewHolder;
		// The image is read straight from the app's folder lookup at this position, so the
		// position must stay within the count getItemCount() gave for the same folder.
		final ImageData image = (ImageData) app.getImagesInFolder(app.selectedFolder).get(position);
		holder.count.setSelected(true);

		// Example: an imageCount of 3 shows "03", 12 shows "12", and 0 shows nothing.
		holder.count.setText(image.imageCount == 0 ? "" : String.format("%02d", image.imageCount));
		glide.load(image.imagePath)
				.into(holder.thumbnail);
		// 0x50000000 is black with alpha 0x50 out of 0xFF, a translucent backing behind the badge;
		// a zero count leaves it transparent.
		holder.count.setBackgroundColor(image.imageCount != 0 ? 0x50000000 : 0);
		// The listener gets the holder so it can check whether the thumbnail has loaded before
		// accepting the tap.
		holder.clickArea.setOnClickListener(new SelectImageClickListener(this, holder, image, position));
	}

	// return total item from List
	@Override
	public int getItemCount() {
		return app.getImagesInFolder(app.selectedFolder).size();
	}

	public class ImageViewHolder extends RecyclerView.ViewHolder {
		public View root, clickArea;
		public TextView count;
		public ImageView thumbnail;

		public ImageViewHolder(ImagesByFolderAdapter adapter, View itemLayoutView) {
			super(itemLayoutView);
			this.root = itemLayoutView;
			this.thumbnail = (ImageView)itemLayoutView.findViewById(R.id.imageView1);
			this.count = (TextView)itemLayoutView.findViewById(R.id.textView1);
			this.clickArea = itemLayoutView.findViewById(R.id.clickableView);
		}
	}
}
