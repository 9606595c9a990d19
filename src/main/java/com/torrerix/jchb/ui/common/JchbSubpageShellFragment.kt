/*
 * Acts as the shell that frames a JC-HB subpage with a Compose top bar and hosts the real page in
 * its own child fragment manager. The back action of the top bar calls popBackJchb on the host's
 * stack. On first creation, the shell builds the real page from the class name and arguments that
 * newInstance stored. The binding is usable only between onCreateView and onDestroyView.
 */
package com.torrerix.jchb.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.torrerix.jchb.databinding.JchbFragmentSubpageShellBinding
import com.torrerix.jchb.theme.JchbTheme

/**
 * JC-HB 子页面的外壳。在带返回箭头的应用栏下方，通过本 Fragment 自己的
 * `childFragmentManager` 托管实际内容。子项在 [JchbHostFragment] 内跳转时
 * 会被包进这个壳里。
 */
class JchbSubpageShellFragment : Fragment() {

    private var _binding: JchbFragmentSubpageShellBinding? = null
    /**
     * checkNotNull throws IllegalStateException if this is read outside the view lifecycle.
     */
    private val binding get() = checkNotNull(_binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = JchbFragmentSubpageShellBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing title becomes an empty string, the same value newInstance stores for a null
        // title.
        val title = requireArguments().getString(ARG_TITLE).orEmpty()
        binding.composeJchbSubpageTopbar.setContent {
            JchbTheme {
                JchbSubpageTopBar(
                    title = title,
                    onBack = { popBackJchb() },
                )
            }
        }
        // After recreation, the child fragment manager restores the child with its state, so
        // mounting again would replace it with a fresh instance.
        if (savedInstanceState == null) {
            mountChild()
        }
    }

    /** 重建托管在内部内容 FrameLayout 里的内部 Fragment。 */
    private fun mountChild() {
        val args = requireArguments()
        // Without a stored class name nothing is mounted, and the content area stays empty.
        val childClassName = args.getString(ARG_CHILD_CLASS) ?: return
        // Using the manager's factory means a custom factory set on it is honored.
        val childFragment = childFragmentManager.fragmentFactory
            .instantiate(requireContext().classLoader, childClassName)
        // The arguments are set only when a bundle was stored, so a child that had none keeps null
        // arguments.
        args.getBundle(ARG_CHILD_ARGS)?.let { childFragment.arguments = it }
        // No back stack is used here, and back navigation goes through the host instead.
        childFragmentManager
            .beginTransaction()
            .replace(binding.layoutJchbSubpageContent.id, childFragment)
            .commit()
    }

    companion object {
        private const val ARG_CHILD_CLASS = "jchb_child_class"
        private const val ARG_CHILD_ARGS = "jchb_child_args"
        private const val ARG_TITLE = "jchb_title"

        /**
         * 把给定的 [child] Fragment 包进壳中。只有 [child] 的类名和
         * [Fragment.getArguments] 会被采集 —— [child] 实例本身会被丢弃，
         * onViewCreated 时再重新实例化。
         */
        fun newInstance(child: Fragment, title: String? = null): JchbSubpageShellFragment {
            return JchbSubpageShellFragment().apply {
                arguments = bundleOf(
                    ARG_CHILD_CLASS to child::class.java.name,
                    ARG_CHILD_ARGS to child.arguments,
                    ARG_TITLE to (title ?: ""),
                )
            }
        }
    }
}
