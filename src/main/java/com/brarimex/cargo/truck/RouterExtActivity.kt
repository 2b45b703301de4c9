/*
 * Launches and hosts a navigation graph chosen by the caller. start packs the graph resource, an
 * optional start destination and arguments into the intent. setupUI inflates that graph, overrides
 * its start destination when one was given, and installs it with the arguments.
 */
package com.brarimex.cargo.truck

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.brarimex.cargo.core.CargoViewBindingActivity
import com.brarimex.cargo.core.DefaultViewModel
import com.brarimex.cargo.core.DefaultViewModelFactory
import com.brarimex.cargo.truck.databinding.ActivityExtRouterBinding

/**
 * Hosts a secondary navigation graph (e.g. settings), optionally from another start destination.
 */
class RouterExtActivity : CargoViewBindingActivity<DefaultViewModel, ActivityExtRouterBinding>() {

    companion object {
        fun start(context: Context, graphRes: Int, startDestination: Int? = null, args: Bundle? = null) {
            context.startActivity(Intent(context, RouterExtActivity::class.java).apply {
                putExtra("graph", graphRes)
                // Put only when given, because setupUI tests hasExtra rather than the value.
                startDestination?.let { putExtra("start", it) }
                putExtra("args", args)
            })
        }
    }

    override val viewModel: DefaultViewModel by viewModels { DefaultViewModelFactory() }

    override fun setupViewBinding(): ActivityExtRouterBinding = ActivityExtRouterBinding.inflate(layoutInflater)

    override fun setupUI() {
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // Without a graph extra, the default ext graph is used.
        val graph = navController.navInflater.inflate(intent.getIntExtra("graph", R.navigation.nav_ext_graph))
        // Changed on the inflated graph before setGraph, so the controller starts at this
        // destination.
        if (intent.hasExtra("start")) graph.startDestination = intent.getIntExtra("start", 0)
        navController.setGraph(graph, intent.getBundleExtra("args"))
    }

    override fun setupData() {
    }

    override fun setupEvent() {
    }
}
