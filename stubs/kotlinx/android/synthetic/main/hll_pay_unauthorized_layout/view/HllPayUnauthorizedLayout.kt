// Stand-in for the Kotlin Android Extensions view accessors of layout hll_pay_unauthorized_layout (generated code).
@file:JvmName("HllPayUnauthorizedLayoutViews")

package kotlinx.android.synthetic.main.hll_pay_unauthorized_layout.view

import android.view.View
import android.widget.TextView
import com.wellaria.zenverex.hllpaykit.R

val View.btnCheckDetail: TextView get() = findViewById(R.id.btnCheckDetail)
