package fr.teldezo.mediaplayer
