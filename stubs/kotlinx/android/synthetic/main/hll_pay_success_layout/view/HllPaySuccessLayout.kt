// Stand-in for the Kotlin Android Extensions view accessors of layout hll_pay_success_layout (generated code).
@file:JvmName("HllPaySuccessLayoutViews")

package kotlinx.android.synthetic.main.hll_pay_success_layout.view

import android.view.View
import android.widget.TextView
import com.wellaria.zenverex.hllpaykit.R

val View.btnPaySuccess: TextView get() = findViewById(R.id.btnPaySuccess)
