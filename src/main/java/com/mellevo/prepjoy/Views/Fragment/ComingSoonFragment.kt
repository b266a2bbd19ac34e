package com.mellevo.prepjoy.Views.Fragment

import androidx.fragment.app.Fragment
import com.mellevo.prepjoy.R

/**
 * The dashboard's second page, a placeholder for what is to come.
 */
class ComingSoonFragment : Fragment(R.layout.fragment_coming_soon)
