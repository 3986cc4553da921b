/*
 * Lists the image folders from App_Application.allAlbums, one row per folder showing its first
 * image, its name and its image count. The constructor copies the album map, sorts the folder
 * names case-insensitively, builds an ImageSlot per folder and marks the first sorted name as the
 * selected folder. Rows are bound from folderNames, so that name order decides the list order.
 * Clicks go to FolderClickListener, which updates selectedFolder and calls the optional listener.
 */
package app.preview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.ItemClickCallback;
import app.imagedata.ImageData;
import app.imagedata.ImageSlot;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.Helper.App_Application;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;

@SuppressWarnings("unchecked")
public class FolderAdapter extends RecyclerView.Adapter {

	public LayoutInflater inflater;
	public RequestManager glide;
	public ArrayList<ImageSlot> folderInfos;
	public HashMap<String, ArrayList<ImageData>> folderImages = new HashMap<>();
	public ArrayList<String> folderNames;
	public App_Application app = App_Application.instance;
	public ItemClickCallback<Object> listener;

	public FolderAdapter(Context context) {
		this.folderInfos = new ArrayList<>();
		this.folderNames = new ArrayList<>();
		this.app = App_Application.instance;

		// If reading allAlbums throws, the exception is swallowed and the adapter starts with the
		// empty name list set above.
		try {
			Set keys = this.app.allAlbums.keySet();
			this.folderNames = new ArrayList<>(keys);
			for (Entry<String, ArrayList<ImageData>> entry : this.app.allAlbums.entrySet()) {
				this.folderImages.put(entry.getKey(), entry.getValue());
			}
		} catch (Exception ignored) {
		}
		glide = Glide.with(context);

		// Example: names "b", "A" and "c" sort to "A", "b", "c", since case is ignored.
		Collections.sort(folderNames, new Comparator<String>() {
			public int compare(String object1, String object2) {
				return object1.compareToIgnoreCase(object2);
			}
		});
		int i = 0;
		while (i < folderNames.size()) {
			// Each ImageSlot gets the folder name and that folder's current image count from
			// getImagesInFolder.
			ImageSlot result = new ImageSlot(folderNames.get(i), app.getImagesInFolder(folderNames.get(i)).size());
			folderInfos.add(result);
			i++;
		}

		// This orders folderInfos by each slot's index field, while folderNames, which rows are
		// bound from, keeps its name order.
		Collections.sort(folderInfos, new Comparator<ImageSlot>() {
			@Override
			public int compare(ImageSlot f1, ImageSlot f2) {
				return f1.index - f2.index;
			}
		});
		for (i = 0; i < folderInfos.size(); i++) {
		}

		// With no folders, get(0) throws and is caught, so selectedFolder keeps its earlier value.
		try {
			this.app.selectedFolder = folderNames.get(0);
		} catch (Exception ignored) {
		}

		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FolderViewHolder(this, inflater.inflate(R.layout.items, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		FolderViewHolder holder = (FolderViewHolder) viewHolder;
		String key = folderNames.get(position);

		// The folder's first image serves as the cover and supplies the shown name, so every
		// listed folder needs at least one image.
		ImageData image = (ImageData) app.getImagesInFolder(key).get(0);
		// Selecting the title lets a marquee-style TextView scroll long names.
		holder.title.setSelected(true);
		holder.title.setText(image.folderName);
		holder.count.setText("" + app.getImagesInFolder(folderNames.get(position)).size());
		glide.load(image.imagePath)
				.into(holder.thumbnail);
		// A new listener per bind captures this row's folder key and cover image.
		holder.clickArea.setOnClickListener(new FolderClickListener(this, key, image));
	}

	// return total item from List
	@Override
	public int getItemCount() {
		return folderNames.size();
	}

	public class FolderViewHolder extends RecyclerView.ViewHolder {
		public View root;
		public TextView title, count;
		public ImageView thumbnail;
		public LinearLayout clickArea;

		public FolderViewHolder(FolderAdapter adapter, View itemLayoutView) {
			super(itemLayoutView);
			this.root = itemLayoutView;
			this.thumbnail = (ImageView)itemLayoutView.findViewById(R.id.imageView1);
			this.title = (TextView)itemLayoutView.findViewById(R.id.textView1);
			this.count = (TextView)itemLayoutView.findViewById(R.id.textCount);
			this.clickArea = (LinearLayout)itemLayoutView.findViewById(R.id.clickableView);
		}
	}
}
