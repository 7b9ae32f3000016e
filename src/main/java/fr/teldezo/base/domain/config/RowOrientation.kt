package fr.teldezo.base.domain.config

enum class RowOrientation {
    VERTICAL,
    HORIZONTAL
}
