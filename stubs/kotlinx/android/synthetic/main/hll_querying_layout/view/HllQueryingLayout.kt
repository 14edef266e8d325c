// Stand-in for the Kotlin Android Extensions view accessors of layout hll_querying_layout (generated code).
@file:JvmName("HllQueryingLayoutViews")

package kotlinx.android.synthetic.main.hll_querying_layout.view

import android.view.View
import com.wellaria.zenverex.hllpaykit.R
import com.wellaria.zenverex.hllpaykit.view.CountDownView

val View.countDownView: CountDownView get() = findViewById(R.id.countDownView)
