package com.mellevo.prepjoy

import com.mellevo.data.network.Mellevo
import com.mellevo.prepjoy.Utils.FlavourHelper
import com.mellevo.prepjoy.Utils.FontsOverride
import com.mellevo.prepjoy.di.UIDependencySetup

import net.danlew.android.joda.JodaTimeAndroid

class Application : android.app.Application() {
    override fun onCreate() {
        // onCreate runs once per process before any screen, so everything set up below is in place
        // app-wide.
        super.onCreate()
        //** Setting Up My Jar Dependency **//
        Mellevo.init(
            this@Application,
            "27"
        )
        Mellevo.getInstance().setService()
        // Reading currentAffairsType first initialises FlavourHelper, whose flavour lookup throws
        // IllegalArgumentException on an unknown name, so a bad name fails startup here.
        Mellevo.getInstance().setCurrentAffairsType(FlavourHelper.currentAffairsType)
        //*************************************//

        //** Setting Up Dependency Injection **//
        UIDependencySetup.inject(this)
        //**************************************//

        //** Setting Up Time Zone Library **//
        JodaTimeAndroid.init(this)

        //** Setting Default Font For Overall Application **//
        val defaultFontPath = "fonts/HelveticaNeue-Medium.ttf"
        FontsOverride.setDefaultFont(this, "MONOSPACE", defaultFontPath)

    }
}
