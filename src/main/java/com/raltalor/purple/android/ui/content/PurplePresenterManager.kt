/*
 * Loads presenter classes by reflection, using the class names that the configuration manager
 * lists, and keeps them in a map keyed by each presenter's name. It then serves lookups from that
 * map, either by name or as a list of all presenters. The map is built only once, during
 * construction. Each class must be a ContentPresenter subclass with a constructor that takes an
 * Application. Classes that fail are logged and skipped.
 */
package com.raltalor.purple.android.ui.content

import android.app.Application
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.presenter.ContentPresenter
import mu.KLogging as Logger
import presentation.ContentSettings

class PurplePresenterManager(
  private val application: Application,
  private val appConfigurationManager: AppConfigurationManager,
) : ContentSettings {

  companion object : Logger()

  /**
   * appConfigurationManager is a constructor property, so it is already set when this initializer
   * runs.
   */
  private val presenters: MutableMap<String, ContentPresenter> = initPresenterMap()

  /**
   * Returns null for names that were never listed or failed to load.
   */
  override fun getPresenter(presenterName: String) = presenters[presenterName]

  override fun getPresenters() = presenters.values.toList()

  private fun initPresenterMap(): MutableMap<String, ContentPresenter> {
    val presenters = mutableMapOf<String, ContentPresenter>()
    // A later presenter reporting an existing name replaces the earlier entry.
    appConfigurationManager.getPresenterClassNames().forEach { presenterModuleDescriptor ->
      try {
        val start = System.currentTimeMillis()
        val presenter =
          application.classLoader
            .loadClass(presenterModuleDescriptor)
            .asSubclass(ContentPresenter::class.java)
            .getConstructor(Application::class.java)
            .newInstance(application)

        // The name is read only after initialize returns.
        presenter.initialize()

        val name = presenter.name
        logger().warn {
          "Created presenter module: '$name' with versions: '${presenter.getVersions()}' in ${System.currentTimeMillis() - start}ms"
        }
        presenters[name] = presenter
      } catch (e: Exception) {
        // Any exception from loading, casting, construction or initialize drops only this entry,
        // and the loop continues.
        logger().warn { "Failed to load presenter '$presenterModuleDescriptor': ${e.message}" }
      }
    }
    return presenters
  }
}
