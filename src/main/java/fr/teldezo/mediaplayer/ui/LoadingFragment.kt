/*
 * Declares an abstract Fragment base with no members of its own.
 */
package fr.teldezo.mediaplayer.ui

import androidx.fragment.app.Fragment

abstract class LoadingFragment : Fragment()
