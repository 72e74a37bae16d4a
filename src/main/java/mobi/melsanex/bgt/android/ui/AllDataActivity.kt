package mobi.melsanex.bgt.android.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

class AllDataActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment fills the activity's content root, so no layout file is inflated here. On
        // recreation the restored fragment is there already.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, AllDataListFragment()).commit()
        }
    }

}
