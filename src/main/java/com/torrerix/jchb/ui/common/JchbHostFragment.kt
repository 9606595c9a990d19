/*
 * Builds a tab host from a root fragment's class name and arguments, which newInstance stores in
 * the host's own arguments, and recreates that root through the child manager's fragment factory
 * the first time the view is made. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.torrerix.jchb.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.jchb.R
import com.torrerix.jchb.databinding.JchbFragmentHostBinding

/**
 * 一个 Tab 的宿主。根 Fragment 挂进 layout_jchb_host_content，[navigateJchb] 压入的子页面
 * 进入本 Fragment 的 `childFragmentManager` 返回栈。入口把当前 Tab 的宿主设为主导航 Fragment，
 * 系统返回键因此先弹出子页面。
 */
class JchbHostFragment : Fragment() {

    private var _binding: JchbFragmentHostBinding? = null
    /**
     * checkNotNull throws IllegalStateException when the binding is read before onCreateView or
     * after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = JchbFragmentHostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to the destroyed view while it stays in a
        // back stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root is mounted once; after a restore the child manager already holds the pages.
        if (childFragmentManager.findFragmentById(R.id.layout_jchb_host_content) != null) return
        val args = requireArguments()
        // The root is rebuilt by class name, so it needs a no-argument constructor. A missing
        // class name becomes an empty string, which the factory cannot load.
        val root = childFragmentManager.fragmentFactory
            .instantiate(requireContext().classLoader, args.getString(ARG_ROOT_CLASS).orEmpty())
        // Root arguments are set only when newInstance stored some. A root passed without
        // arguments gets none.
        args.getBundle(ARG_ROOT_ARGS)?.let { root.arguments = it }
        childFragmentManager
            .beginTransaction()
            .replace(binding.layoutJchbHostContent.id, root)
            .commit()
    }

    companion object {
        private const val ARG_ROOT_CLASS = "jchb_root_class"
        private const val ARG_ROOT_ARGS = "jchb_root_args"

        /** 与 [JchbSubpageShellFragment.newInstance] 一样，只保留 [root] 的类名和参数。 */
        fun newInstance(root: Fragment): JchbHostFragment {
            // Only the class name and arguments go into the bundle, so any state held in fields of
            // the passed root instance does not reach the fragment that is mounted.
            return JchbHostFragment().apply {
                arguments = bundleOf(
                    ARG_ROOT_CLASS to root::class.java.name,
                    ARG_ROOT_ARGS to root.arguments,
                )
            }
        }
    }
}
