/*
 * Loads the base info behind the service button and hands it to the screen as one-shot events,
 * caching the first non-null successful result so later requests skip the repository.
 */
package com.brarimex.cargo.truck.ui.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brarimex.cargo.core.CargoViewModel
import com.brarimex.cargo.core.data.BaseInfo
import com.brarimex.cargo.core.ktx.ConsumedEvent
import com.brarimex.cargo.truck.data.comm.CommRepository

class MainMenuViewModel(
    private val repository: CommRepository
) : CargoViewModel() {
    /**
     * Stays null after a failure or a successful result with null data, so the next queryBaseInfo
     * call asks the repository again.
     */
    private var baseInfo: BaseInfo? = null
    private val _baseInfoUiModel = MutableLiveData<ConsumedEvent<BaseInfo?>>()
    val baseInfoUiModel: LiveData<ConsumedEvent<BaseInfo?>> = _baseInfoUiModel

    fun queryBaseInfo() {
        val cached = baseInfo
        if (cached != null) {
            _baseInfoUiModel.value = ConsumedEvent(cached)
            return
        }
        launch {
            showLoading(null)
            val result = withContext {
                repository.queryBaseInfo()
            }
            hideLoading()
            // On success, result.data is cached and emitted, even when it is null. On failure,
            // result.msg is shown as a toast and nothing is emitted.
            if (result.success()) {
                baseInfo = result.data
                _baseInfoUiModel.value = ConsumedEvent(result.data)
            } else {
                showToast(result.msg)
            }
        }
    }
}
