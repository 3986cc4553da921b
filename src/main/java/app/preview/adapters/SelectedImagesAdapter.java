/*
 * Shows the app's selectedImages as a grid of thumbnails with remove and edit icons, optionally
 * followed by invisible cells. Positions below the selection size are real images. When
 * showPlaceholders is false, 20 more positions are counted and bound as view type 1, whose views
 * stay invisible. RemoveImageClickListener and EditImageClickListener are created per bind with
 * the row position and call back through removeListener and editListener.
 */
package app.preview.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ItemClickCallback;
import app.imagedata.ImageData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Mainappactivitys.Image_Selection_Activity;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

@SuppressWarnings("unchecked")
public class SelectedImagesAdapter extends RecyclerView.Adapter {

	public LayoutInflater inflater;
	public RequestManager glide;
	public Image_Selection_Activity activity;
	public App_Application app;
	/**
	 * False by default, which adds the 20 padded cells; true shows only the selected images.
	 */
	public boolean showPlaceholders = false;
	public ItemClickCallback<Object> removeListener;
	public ItemClickCallback<Object> editListener;

	public SelectedImagesAdapter(Image_Selection_Activity context) {
		this.activity = context;
		this.app = App_Application.instance;
		this.inflater = LayoutInflater.from(context);
		this.glide = Glide.with(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = this.inflater.inflate(R.layout.grid_selected_item, parent, false);
		SelectedImageViewHolder result = new SelectedImageViewHolder(this, view);
		if (getItemViewType(viewType) == 1) {
			view.setVisibility(View.INVISIBLE);
		}
		else {
			view.setVisibility(View.VISIBLE);
		}
		return result;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SelectedImageViewHolder holder = (SelectedImageViewHolder) viewHolder;
		// Padded cells are hidden and return before any image or listener is bound.
		if (getItemViewType(position) == 1) {
			holder.root.setVisibility(View.INVISIBLE);
			return;
		}
			holder.root.setVisibility(View.VISIBLE);
			final ImageData image = getItem(position);
			this.glide.load(image.imagePath).into(holder.thumbnail);
			// While editing with three or fewer images the remove icon is hidden, so a tap cannot
			// shrink the selection further.
			if (isBelowMinimum()) {
				holder.removeIcon.setVisibility(View.GONE);
			}
			else {
				holder.removeIcon.setVisibility(View.VISIBLE);
			}
			holder.removeIcon.setOnClickListener(new RemoveImageClickListener(this, image, position));
			holder.editIcon.setOnClickListener(new EditImageClickListener(this, position));

	}

	// return total item from List
	@Override
	public int getItemCount() {
		int count = app.selectedImages.size();
		if(!showPlaceholders) {
			// Example: 5 selected images with showPlaceholders false give 25 items, positions 5 to
			// 24 being padded cells.
			return count + 20;
		}
		else {
			return count;
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (!this.showPlaceholders && position >= this.app.selectedImages.size()) {
			return 1;
		}
		return 0;
	}

	// reference of item from List
	public ImageData getItem(int i) {
		if (app.selectedImages.size() <= i) {
			// Past the end of the selection a new empty ImageData is returned instead of throwing.
			return new ImageData();
		}
		return app.selectedImages.get(i);
	}

	// true while editing and no more than 3 images are selected
	public final boolean isBelowMinimum() {
		// Example: 3 selected in edit mode gives true and 4 gives false; outside edit mode it is
		// always false.
		return app.selectedImages.size() <= 3 && App_Application.isEditMode;
	}

	public class SelectedImageViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public FrameLayout clickArea;
		public ImageView thumbnail, removeIcon, editIcon;

		public SelectedImageViewHolder(SelectedImagesAdapter adapter, View itemLayoutView) {
			super(itemLayoutView);
			this.root = itemLayoutView;
			this.thumbnail = (ImageView)itemLayoutView.findViewById(R.id.ivThumb);
			this.removeIcon = (ImageView)itemLayoutView.findViewById(R.id.ivRemove);
			this.editIcon = (ImageView)itemLayoutView.findViewById(R.id.edite_img);
			this.clickArea = (FrameLayout)itemLayoutView.findViewById(R.id.clickableView);
		}
	}
}
