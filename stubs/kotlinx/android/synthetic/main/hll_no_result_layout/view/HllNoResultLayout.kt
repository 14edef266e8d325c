// Stand-in for the Kotlin Android Extensions view accessors of layout hll_no_result_layout (generated code).
@file:JvmName("HllNoResultLayoutViews")

package kotlinx.android.synthetic.main.hll_no_result_layout.view

import android.view.View
import android.widget.TextView
import com.wellaria.zenverex.hllpaykit.R

val View.btnClose: TextView get() = findViewById(R.id.btnClose)
val View.btnPayAgain: TextView get() = findViewById(R.id.btnPayAgain)
