/*
 * Keeps the user's current choices for the whole process in one lazily created instance: the
 * selected town, the selected drug and a prescription list of drugs with their unit counts.
 * _totalPrice is a cached sum of units times price over that list. add, update and remove refresh
 * it through setTotalPrice, and clearPrescription resets it to 0. getBuilt works out the same sum
 * afresh without touching the cache.
 */
package com.jaldelio.wil.pharmaciescameroun;

import java.util.ArrayList;
import java.util.List;

public class MyGlobalsClass
        {

        private static MyGlobalsClass instance;
        private MyTownClass _town_selected;
        private MyDrugClass _selected_drug;
        /**
         * Holds the drug objects themselves. Changing a drug's unit count after adding it leaves
         * _totalPrice stale until setTotalPrice runs.
         */
        private List<MyDrugClass> _prescription = new ArrayList<MyDrugClass>();
        private int _totalPrice;

        // Restrict the constructor from being instantiated
        private MyGlobalsClass()
                {
                }

        /**
         * Synchronized so a race on first access cannot create two instances; the state lasts as
         * long as the process.
         */
        public static synchronized MyGlobalsClass getInstance()
                {
                if (instance == null)
                        {
                        instance = new MyGlobalsClass();
                        }
                return instance;
                }

        public void setSelectedTown(MyTownClass t)
                {
                this._town_selected = t;
                }

        public MyTownClass getSelectedTown()
                {
                return this._town_selected;
                }

        public void setSelectedDrug(MyDrugClass drug)
                {
                this._selected_drug = drug;
                }

        public MyDrugClass getSelectedDrug()
                {
                return this._selected_drug;
                }

        public void addToPrescription(MyDrugClass drug)
                {
                _prescription.add(drug);
                setTotalPrice();
                }

        public void clearPrescription()
                {
                _prescription.clear();
                _totalPrice = 0;
                }

        /**
         * Throws IndexOutOfBoundsException for a position outside the list, as getPrescriptionItem
         * does.
         */
        public int getNberUnitesItemPrescription(int position)
            {
            return _prescription.get(position).getNberUnits();
            }

        public MyDrugClass getPrescriptionItem(int position){
            return _prescription.get(position);
        }

        /**
         * Returns the live list, so edits made through it skip the total refresh.
         */
        public List<MyDrugClass> getPrescription()
                {
                return _prescription;
                }

        public int getTotalPrice()
            {
            return _totalPrice;
            }

		/**
		 * Sums units times price over the list, e.g. 2 units at 500 plus 1 unit at 1200 gives
		 * 2200.
		 */
		public int getBuilt()
			{
			int s = 0;
			for (int i = 0; i < _prescription.size(); i++)
				{
				s += (_prescription.get(i).getNberUnits() * _prescription.get(i).getPrice());
				}
			return s;
			}

        /**
         * Replaces the entry at position, throwing IndexOutOfBoundsException if it is out of
         * range, then recomputes the total.
         */
        public void updatePrescription(int position, MyDrugClass value)
            {
            _prescription.set(position, value);
            setTotalPrice();
            }

        /**
         * Out-of-range positions are ignored rather than throwing, unlike the getters.
         */
        public void removeItemInPrescription(int position)
            {
            if ((position >= 0) && (position < _prescription.size())){
                _prescription.remove(position);
                setTotalPrice();
            }
            }

        /**
         * Recomputes from zero rather than adjusting the old value, so any earlier staleness is
         * corrected; an empty list gives 0.
         */
        public void setTotalPrice()
            {
            _totalPrice = 0;
            for (int i=0; i < _prescription.size(); i++)
                {
                _totalPrice = _totalPrice + (_prescription.get(i).getNberUnits() *
                        _prescription.get(i).getPrice());
                }
            }
        }
