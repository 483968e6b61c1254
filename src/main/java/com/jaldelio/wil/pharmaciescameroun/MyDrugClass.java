/*
 * Holds one drug price row (id, denomination, form, quantity text and unit price) plus a count of
 * units chosen by the user. The database helper fills the first five fields and never reads or
 * writes the unit count. That count lives only in memory and feeds the prescription totals in
 * MyGlobalsClass.
 */
package com.jaldelio.wil.pharmaciescameroun;

public class MyDrugClass
        {
        int _id ;
        String _denomination;
        String _form;
        /**
         * Kept as text, since the helper reads it with getString.
         */
        String _quantity;
        int _price;

        int _nberUnits;

        public MyDrugClass()
                {
                _id = 0;
                _denomination = "";
                _form = "";
                _quantity = "";
                _price = 0;
                _nberUnits = 0;
                }

        /**
         * The five-argument form is the one the helper uses for rows. The unit count starts at 0,
         * so getPriceOfUnits returns 0 until setNberUnits is called.
         */
        public MyDrugClass(int id, String denomination, String form, String quantite, int price)
                {
                this._id = id;
                this._denomination = denomination;
                this._form = form;
                this._quantity = quantite;
                this._price = price;
                this._nberUnits = 0;
                }

        public MyDrugClass(int id, String denomination, String form, String quantite, int price, int nberUnits)
                {
                this._id = id;
                this._denomination = denomination;
                this._form = form;
                this._quantity = quantite;
                this._price = price;
                this._nberUnits = nberUnits;
                }

        public int getId() {
            return _id;
        }

        public String getDenomination()
                {
                return _denomination;
                }
        public String getForm()
                {
                return _form;
                }
        public String getQuantity()
                {
                return _quantity;
                }
        public int getPrice()
                {
                return _price;
                }
        public int getNberUnits()
            {
            return _nberUnits;
            }

        public void setId(int id) {
            this._id = id;
        }

        public void setDenomination(String denomination)
                {
                this._denomination = denomination;
                }
        public void setForm(String form)
                {
                this._form = form;
                }
        public void setQuantity(String qty)
                {
                this._quantity = qty;
                }
        public void setPrice(int price)
                {
                this._price = price;
                }
        public void setNberUnits(int nberUnits)
            {
            this._nberUnits = nberUnits;
            }

        /**
         * Unit price times unit count in int arithmetic, e.g. 3 units at 500 give 1500.
         */
        public int getPriceOfUnits(){
            return (this._nberUnits * this._price);
        }
        }
