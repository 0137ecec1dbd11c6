/*
 * Shows one page of up to 16 puzzles as image buttons. newInstance copies the puzzles into a fixed
 * array; onCreateView inflates the layout, binds the sixteen buttons in order, then draws images
 * for solved puzzles and sets click handlers. A click on a solved puzzle opens PuzzlePage with its
 * id, while an unsolved one shows a toast throttled by a static flag shared by all pages.
 */
package com.beltarex.guessword.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sellevel.hadsbezan.db.Puzzle;
import com.beltarex.guessword.PuzzlePage;
import com.beltarex.guessword.R;

import java.util.List;

public class PageFragment extends Fragment {
	
	private ImageButton[] ib;
	public Puzzle[] ps;
	/**
	 * Shared by every page; it stays false for one second after a toast, so repeated taps on
	 * unsolved puzzles show at most one toast per second.
	 */
	public static boolean isToastable = true;
	
	public PageFragment()
	{
		ib = new ImageButton[FragmentAdapter.puzzlesinapage];
		ps = new Puzzle[FragmentAdapter.puzzlesinapage];
	}
	
	/**
	 * The list must hold at most 16 items; shorter lists leave the trailing slots null. The ids go
	 * into the arguments too, so a page that the system rebuilds reads its puzzles again.
	 */
	public static PageFragment newInstance(List<Puzzle> ps) {
		PageFragment fragment = new PageFragment();
		int[] ids = new int[ps.size()];
		for(int i=0; i<ps.size(); i++)
		{
			fragment.ps[i] = ps.get(i);
			ids[i] = ps.get(i).getId();
		}
		Bundle args = new Bundle();
		args.putIntArray("ids", ids);
		fragment.setArguments(args);
			
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.soalfragment, container, false);
		if (ps[0] == null && getArguments() != null)
		{
			int[] ids = getArguments().getIntArray("ids");
			for(int i=0; i<ids.length; i++)
				ps[i] = new Puzzle(getActivity(), ids[i]);
		}
		getImageButtons(v);

		setImages();

		return v;
	}

	/**
	 * Slot i binds to button ib(i+1), matching the order of ps.
	 */
	private void getImageButtons(View v)
	{
		ib[0] = (ImageButton) v.findViewById(R.id.ib1);
	ib[1] = (ImageButton) v.findViewById(R.id.ib2);
	ib[2] = (ImageButton) v.findViewById(R.id.ib3);
	ib[3] = (ImageButton) v.findViewById(R.id.ib4);
	ib[4] = (ImageButton) v.findViewById(R.id.ib5);
	ib[5] = (ImageButton) v.findViewById(R.id.ib6);
	ib[6] = (ImageButton) v.findViewById(R.id.ib7);
	ib[7] = (ImageButton) v.findViewById(R.id.ib8);
	ib[8] = (ImageButton) v.findViewById(R.id.ib9);
	ib[9] = (ImageButton) v.findViewById(R.id.ib10);
	ib[10] = (ImageButton) v.findViewById(R.id.ib11);
	ib[11] = (ImageButton) v.findViewById(R.id.ib12);
	ib[12] = (ImageButton) v.findViewById(R.id.ib13);
	ib[13] = (ImageButton) v.findViewById(R.id.ib14);
	ib[14] = (ImageButton) v.findViewById(R.id.ib15);
	ib[15] = (ImageButton) v.findViewById(R.id.ib16);
	}
	
	/**
	 * Both the neutral button and cancelling finish the host activity; an exception from that
	 * call, such as getActivity() returning null once detached, is printed and not thrown.
	 */
	private void showExitDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle("خروج");
		alertDialog
				.setMessage("به دلیل عملکرد گوشی سیستم عامل مشکلی پیش آمده که ممکن است باعث شود برنامه به خوبی به کارش ادامه ندهد. لطفا دوباره وارد برنامه شوید");
		alertDialog.setNeutralButton("باشه!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					getActivity().finish();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				try{
					getActivity().finish();
				}catch (Exception e){
					e.printStackTrace();
				}
				
			}
		});
		Dialog d = alertDialog.create();
		d.show();
	}
	
	private void setImages()
	{
		for (int i = 0; i < ib.length; i++) {
			final int n=i;
			try
			{
			// The buttons were just inflated and not yet laid out, so width and height are 0 here.
			// A null slot throws and, like any failure in drawing, shows the exit dialog.
			if (ps[i].issolved != 0) //Solved
				ib[i].setImageBitmap(ps[i].getImage(ib[i].getWidth(), ib[i].getHeight()));
				
			}
			catch (Exception e) {
				e.printStackTrace();
				showExitDialog();
			}
			// The listener is set even when drawing failed; n holds a copy of the index because
			// the loop variable changes and can't be captured.
			ib[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(getActivity(), PuzzlePage.class);
					i.putExtra("puzzleid", ps[n].getId());
					if (ps[n].issolved == 0) //Not Solved
					{
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(isToastable)
								{
									isToastable = false;
								Toast.makeText(getActivity(), "هنوز به این مرحله نرسیدی!",
										   Toast.LENGTH_LONG).show();
								// Made inside runOnUiThread, this Handler uses the UI thread's
								// looper, and the flag is reset there after 1000 ms.
								Handler h = new Handler();
								h.postDelayed(new Runnable() {
									@Override
									public void run() {
										isToastable = true;
									}
								}, 1000);
								}
							}
						});

					}
					else
					{
						startActivity(i);
					}
				}
			});
		}
	}
}
