/*
 * Maps each bank-name string resource id to a bank icon drawable id, filled once in the
 * constructor, so a bank list can look up an icon from the name resource it shows.
 */
package mobi.torlevio;

import java.util.HashMap;

class BankIconMap extends HashMap<Integer, Integer> {

	final BankListActivity activity;
	
	/**
	 * Twenty-two pairs are added here; a put with a repeated key would replace the earlier icon.
	 */
	BankIconMap(BankListActivity activity) {
		this.activity = activity;
		// Keys are resource ids, not bank text, and HashMap.get returns null for an id not added
		// here.
		put(R.string.bank_list_gs, R.drawable.bicon_gs);
		put(R.string.bank_list_js, R.drawable.bicon_js);
		put(R.string.bank_list_ny, R.drawable.bicon_ny);
		put(R.string.bank_list_zg, R.drawable.bicon_zg);
		put(R.string.bank_list_yz, R.drawable.bicon_yz);
		put(R.string.bank_list_jt, R.drawable.bicon_jt);
		put(R.string.bank_list_zs, R.drawable.bicon_zs);
		put(R.string.bank_list_gd, R.drawable.bicon_gd);
		put(R.string.bank_list_xy, R.drawable.bicon_xy);
		put(R.string.bank_list_ms, R.drawable.bicon_ms);
		put(R.string.bank_list_zx, R.drawable.bicon_zx);
		put(R.string.bank_list_pf, R.drawable.bicon_pf);
		put(R.string.bank_list_pa, R.drawable.bicon_pa);
		put(R.string.bank_list_gf, R.drawable.bicon_gf);
		put(R.string.bank_list_sh, R.drawable.bicon_sh);
		put(R.string.bank_list_nb, R.drawable.bicon_nb);
		put(R.string.bank_list_sz, R.drawable.bicon_sf);
		put(R.string.bank_list_hx, R.drawable.bicon_hx);
		put(R.string.bank_list_bj, R.drawable.bicon_bj);
		put(R.string.bank_list_nj, R.drawable.bicon_nj);
		put(R.string.bank_list_hf, R.drawable.bicon_hf);
		put(R.string.bank_list_etc, R.drawable.bicon_etc);
	}
}
