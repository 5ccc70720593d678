package it.taldalor.flipper.enrichments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import it.libero.rest.model.arricchimenti.Enrichment;
import it.sbe.bonelliclassic.and.edicola.views.WebChild;
import it.taldalor.sfogliatore.databinding.ActivityElinkBinding;

/**
 * Link enrichment: shows the page of the enrichment's first item, or the unpacked local site named by
 * "LOCAL_SITE", in activity_elink. The web view and its buttons are driven by WebChild, which looks up
 * the same ids.
 */
public class ELink extends AppCompatActivity {

    public static final String ARG_LOCAL_SITE = "LOCAL_SITE";
    public static final String ARG_ENRICHMENT = "enrichment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityElinkBinding binding = ActivityElinkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String localSite = getIntent().getStringExtra(ARG_LOCAL_SITE);
        Enrichment enrichment = (Enrichment) getIntent().getSerializableExtra(ARG_ENRICHMENT);
        String url = localSite != null ? "file://" + localSite : enrichment.getItems().get(0).getUrl();
        new WebChild(this, url, null, null);
    }
}
