/*
 * Builds a pager with a single untitled page. onCreate inflates the layout, finds the
 * CustomViewPager and gives it a FragmentPagerItemAdapter whose only item is TopViewFragment,
 * managed by the support fragment manager.
 */
package talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.store;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import j.a.a.a.a.topview.TopViewFragment;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.R;
import talletor.slideshowmaker.moviemaker.videoeditor.photovideomakerwithmusic.view.CustomViewPager;

/**
 * The "more apps" screen: one page, TopViewFragment, filled from AdManager.stickers.
 */
public class PlayStoreActivity extends AppCompatActivity {
    public CustomViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_store);
        this.viewPager = (CustomViewPager) findViewById(R.id.viewpager_top);
        // The empty string is the page title, so the one page carries no label; the fragment is
        // created by the adapter from its class.
        this.viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this).add("", TopViewFragment.class).create()));
    }
}
