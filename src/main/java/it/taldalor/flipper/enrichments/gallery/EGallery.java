/*
 * Shows an enrichment's items as swipeable pages. The pager's adapter inflates a page when the
 * pager asks for one, sets the item's description and loads its image URL with Glide. It removes
 * the page's view when the pager discards it. The enrichment comes from the intent under ELink's
 * key.
 */
package it.taldalor.flipper.enrichments.gallery;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

import it.libero.rest.model.arricchimenti.Enrichment;
import it.libero.rest.model.arricchimenti.Item;
import it.taldalor.flipper.enrichments.ELink;
import it.taldalor.sfogliatore.databinding.ActivityEgalleryBinding;
import it.taldalor.sfogliatore.databinding.ActivityEgalleryItemBinding;

/**
 * Gallery enrichment: one page per item, its image (url) over its description.
 */
public class EGallery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityEgalleryBinding binding = ActivityEgalleryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Enrichment enrichment = (Enrichment) getIntent().getSerializableExtra(ELink.ARG_ENRICHMENT);
        // Final so the anonymous adapter can read it; its size is the page count, so an empty list
        // gives an empty pager.
        final List<Item> items = enrichment.getItems();

        binding.galleryPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with attach set to true, so the page is already in the container; the
                // returned root view is the key that isViewFromObject compares.
                ActivityEgalleryItemBinding page = ActivityEgalleryItemBinding.inflate(getLayoutInflater(), container, true);
                page.galleryDescription.setText(items.get(position).getDescription());
                // The load is tied to this activity, so Glide stops the request when the activity
                // is destroyed.
                Glide.with(EGallery.this).load(items.get(position).getUrl()).into(page.imageGallery);
                return page.getRoot();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // object is the root view that instantiateItem returned for this position.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }
}
