/*
 * Registers a Koin view-model definition that builds CategoryViewModel from a Category passed as a
 * parameter and a resolved repository.
 */
package fr.teldezo.cmin.ui.views.category

import fr.teldezo.base.domain.category.Category

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val categoryModule =
    module {
        viewModel { (category: Category) ->
            CategoryViewModel(category, get())
        }
    }
