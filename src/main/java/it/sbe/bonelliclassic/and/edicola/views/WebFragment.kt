/*
 * Inflates the web layout, reads the url, action and data extras, and wires the back button to
 * close the screen. It then hands itself to WebChild, which needs setContentView to have run first
 * to find its views.
 */
package it.sbe.bonelliclassic.and.edicola.views

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import it.sbe.bonelliclassic.and.R

class WebFragment : Activity() {
    lateinit var back_to_edicola: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_web)
        val url : String? = intent.getStringExtra("url")
        val action : String? = intent.getStringExtra("action")
        val data : String? = intent.getStringExtra("data")
        back_to_edicola = findViewById(R.id.back_to_edicola) as ImageView
        back_to_edicola.setOnClickListener {
            super.onBackPressed();
            finish()
        }
        WebChild(this, url,action,data)
    }
}
