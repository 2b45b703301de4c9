package com.brarimex.cargo.truck.ui.task
